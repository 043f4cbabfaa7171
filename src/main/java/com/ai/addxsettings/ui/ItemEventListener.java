package com.ai.addxsettings.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ai.addxbase.adapter.base.BaseQuickAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * List events of RebindLocationActivity, chosen by kind: 0 a location tapped in edit mode, 1 a
 * location tapped in view mode, 3 the list pulled to refresh.
 */
final class ItemEventListener implements BaseQuickAdapter.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener<RecyclerView> {
    private final Object owner;
    private final int kind;

    ItemEventListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        switch (kind) {
            case 0:
                ((RebindLocationActivity.EditModeDelegate) owner).onLocationItemClick(position);
                break;
            case 1:
                ((RebindLocationActivity.ViewModeDelegate) owner).onLocationItemClick(position);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        RebindLocationActivity.reload((RebindLocationActivity) owner);
    }
}
