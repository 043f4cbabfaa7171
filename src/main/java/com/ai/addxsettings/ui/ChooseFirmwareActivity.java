/*
 * Lists the firmware versions available for the device whose serial arrives in the intent extra
 * "sn". The list is requested once in initData and again on each pull-down refresh. The request
 * goes to DeviceOTACore with a FirmwareListCallback bound to this activity. Tapping a row returns
 * that row's version to the caller under "FIREWARE_VERSION" with RESULT_OK, and closes the screen.
 */
package com.ai.addxsettings.ui;

import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ai.addx.model.response.AllFirewareResponse;
import com.ai.addxbase.DeviceOTACore;
import com.ai.addxbase.adapter.base.BaseQuickAdapter;
import com.ai.addxbase.adapter.base.BaseViewHolder;
import com.ai.addxbase.mvvm.BaseToolBarActivity;
import com.ai.addxsettings.R;
import com.ai.addxsettings.view.CustomerRecycleView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class ChooseFirmwareActivity extends BaseToolBarActivity {

    CustomerRecycleView firmwareList;

    FirmwareAdapter adapter;

    /**
     * The adapter is built on this list, and the click handler reads it by adapter position, so
     * both must see the same items in the same order.
     */
    ArrayList<AllFirewareResponse.DataBean.FirmwareBean> firmwareItems;
    private RecyclerView recyclerView;

    @Override
    protected final int getLayoutId2() {
        return R.layout.activity_choose_fireware;
    }

    @Override
    protected final void initData() {
        firmwareItems = new ArrayList<>();
        firmwareList = findViewById(R.id.recycle_fireware_version);
        // PULL_FROM_START lets the list refresh only from a pull at the top.
        firmwareList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The refreshable view is cast to RecyclerView so that it can take the layout manager and
        // the adapter.
        recyclerView = (RecyclerView) firmwareList.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new FirmwareAdapter(R.layout.item_fireware, firmwareItems);
        recyclerView.setAdapter(adapter);
        requestFirmwareList(ChooseFirmwareActivity.this);
    }

    @Override
    protected final void onPrepare() {
        firmwareList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                requestFirmwareList(ChooseFirmwareActivity.this);
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent data = new Intent();
                // position indexes firmwareItems directly; a tap on a position that the list no
                // longer holds would throw IndexOutOfBoundsException.
                data.putExtra("FIREWARE_VERSION", firmwareItems.get(position).getVersion());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
    
    /**
     * Static and given the activity so that the refresh listener and initData share one entry
     * point. The loading dialog is shown before the request is sent.
     */
    static void requestFirmwareList(ChooseFirmwareActivity activity) {
        activity.showLoadingDialog();
        DeviceOTACore.Companion.getInstance().getListFirmware(activity.getIntent().getStringExtra("sn"), new FirmwareListCallback(activity));
    }

    final class FirmwareAdapter extends BaseQuickAdapter {
        public FirmwareAdapter(int layoutResId, @Nullable List<AllFirewareResponse.DataBean.FirmwareBean> list) {
            super(layoutResId, list);
        }

        @Override
        protected final void convert(BaseViewHolder baseViewHolder, Object obj) {
            // Every list item must be a FirmwareBean; the cast throws for anything else.
            AllFirewareResponse.DataBean.FirmwareBean item = (AllFirewareResponse.DataBean.FirmwareBean) obj;
            baseViewHolder.setText(R.id.tv_item_fireware, item.getVersion());
        }
    }


    @Override
    public String getToolBarTitle() {
        return getString(R.string.available_fireware);
    }


}
