/*
 * setCheckKey stores the checked tone's id and redraws every row, and convert shows the check mark
 * only on the row whose id matches. The adapter is its own item click listener. onItemClick
 * compares the tapped tone with checkKey, checks the new tone and then tells the listener the
 * row's position.
 */
package com.ai.addxsettings.adapter;

import android.view.View;

import com.ai.addx.model.response.VoiceReiceverResponse;
import com.ai.addxbase.adapter.base.BaseQuickAdapter;
import com.ai.addxbase.adapter.base.BaseViewHolder;
import com.ai.addxsettings.R;

import java.util.List;

/**
 * Lists the ring tones of a doorbell with the current one checked. A tap on another tone checks it
 * and reports its position.
 */
public class RingKeyAdapter extends BaseQuickAdapter<VoiceReiceverResponse.DoorBellRingKey, BaseViewHolder>
        implements BaseQuickAdapter.OnItemClickListener {

    public interface OnCheckChangeListener {
        void onCheckChange(int position);
    }

    /**
     * Holds -1 until set, so no row is checked unless a tone has that id.
     */
    private int checkKey = -1;
    private OnCheckChangeListener onCheckChangeListener;

    public RingKeyAdapter(int layoutResId, List<VoiceReiceverResponse.DoorBellRingKey> data) {
        super(layoutResId, data);
        setOnItemClickListener(this);
    }

    /** Checks the tone whose id is [key]. */
    public void setCheckKey(int key) {
        checkKey = key;
        notifyDataSetChanged();
    }

    public void setOnCheckChangeListener(OnCheckChangeListener listener) {
        this.onCheckChangeListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, VoiceReiceverResponse.DoorBellRingKey item) {
        helper.setText(R.id.tv_name, item.getName());
        helper.setVisible(R.id.iv_check, item.getId() == checkKey);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        VoiceReiceverResponse.DoorBellRingKey item = getData().get(position);
        // A tap on the checked tone returns here, so the listener hears only changes.
        if (item.getId() == checkKey) return;
        // Redraws the rows before the listener runs, so the listener sees the new check.
        setCheckKey(item.getId());
        if (onCheckChangeListener != null) {
            onCheckChangeListener.onCheckChange(position);
        }
    }
}
