/*
 * A confirmation dialog with left and right actions and a "don't show again" checkbox. Either
 * action stores a preference flag when the box is checked. The left action dismisses the dialog,
 * while the right action only forwards to the listener set by setOnRightClickListener. Setting up
 * the listeners also subscribes to an RxBus tag that dismisses the dialog, and dismiss unregisters
 * that subscription.
 */
package com.ai.guard.vicohome.weiget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.NonNull;

import com.belvovia.common.ui.BaseDialog;
import com.belvovia.common.utils.PreferenceStore;
import com.ai.guard.vicohome.MyApp;
import com.ai.guard.vicohome.R;
import com.blankj.rxbus.RxBus;
import com.google.android.material.checkbox.MaterialCheckBox;

public class NotDisturb15MinDialog extends BaseDialog implements View.OnClickListener {

    private DialogInterface.OnClickListener rightClickListener;
    private MaterialCheckBox notShowCheckBox;

    public NotDisturb15MinDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.not_disturb_15_min_dialog;
    }

    @Override
    public boolean isFullDialog() {
        return true;
    }

    @Override
    public void initView() {
        notShowCheckBox = findViewById(R.id.cb_not_show);
    }

    @Override
    public void initListener() {
        findViewById(R.id.tv_left).setOnClickListener(this);
        findViewById(R.id.tv_right).setOnClickListener(this);
        findViewById(R.id.tv_not_show).setOnClickListener(this);
        RxBus.getDefault().subscribe(this, "EVENT_DISMISS_ACTIVITY_DIALOG", new RxBus.Callback<Object>() {
            @Override
            public void onEvent(Object o) {
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        // Any exception from super.dismiss is only printed, so the unregister below still runs and
        // the subscription is not left behind.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        RxBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_left) {
            if (notShowCheckBox.isChecked()) {
                // The checked state is saved only when an action is pressed; ticking the box alone
                // stores nothing.
                PreferenceStore.getInstance(MyApp.getInstance().getApplicationContext()).put("key_not_show_fast_close_not_distrub", true);
            }
            dismiss();
        } else if (id == R.id.tv_right) {
            if (notShowCheckBox.isChecked()) {
                PreferenceStore.getInstance(MyApp.getInstance().getApplicationContext()).put("key_not_show_fast_close_not_distrub", true);
            }
            // The dialog stays open after the right action. The listener gets the view id as its
            // which argument and must dismiss the dialog if needed; with no listener set, nothing
            // more happens.
            if (rightClickListener != null) {
                rightClickListener.onClick(this, view.getId());
            }
        } else if (id == R.id.tv_not_show) {
            // The label toggles the checkbox, so a tap on the text acts like a tap on the box.
            notShowCheckBox.setChecked(!notShowCheckBox.isChecked());
        }
    }


    public void setOnRightClickListener(DialogInterface.OnClickListener clickListener) {
        this.rightClickListener = clickListener;
    }
}
