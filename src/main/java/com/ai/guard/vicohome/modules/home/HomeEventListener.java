/*
 * Forwards two kinds of events to the object it holds and casts per callback: an adapter item
 * click passes the position to a TitlePopupWindowWarpper, and a pull-to-refresh asks an
 * ApDeviceListActivity to reload its device infos.
 */
package com.ai.guard.vicohome.modules.home;

import android.view.View;

import com.ai.addxbase.adapter.base.BaseQuickAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

public final class HomeEventListener implements PullToRefreshBase.OnRefreshListener, BaseQuickAdapter.OnItemClickListener {
    public final Object target;

    public HomeEventListener(Object target) {
        this.target = target;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        TitlePopupWindowWarpper.handleItemClick((TitlePopupWindowWarpper) target, position);
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        ApDeviceListActivity.refreshApDeviceInfos((ApDeviceListActivity) target);
    }
}
