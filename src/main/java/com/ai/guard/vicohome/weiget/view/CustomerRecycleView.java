/*
 * Puts a RecyclerView inside the pull-to-refresh base so a pull at either end of the list can
 * trigger an action. isReadyForPullStart and isReadyForPullEnd report whether the list sits at its
 * first or last edge. They do this by comparing the first or last item's edge with the
 * RecyclerView's own edge along the scroll direction. createRefreshableView builds the inner
 * RecyclerView with a fixed id. createLoadingLayout picks the header style from an inherited
 * field.
 */
package com.ai.guard.vicohome.weiget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ai.guard.vicohome.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.internal.FlipLoadingLayout;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.handmark.pulltorefresh.library.internal.RotateLoadingLayout;

public class CustomerRecycleView extends PullToRefreshBase<RecyclerView> {
    public CustomerRecycleView(Context context) {
        super(context);
    }


    public CustomerRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public CustomerRecycleView(Context context, Mode mode) {
        super(context, mode);
    }


    public CustomerRecycleView(Context context, Mode mode, AnimationStyle animStyle) {
        super(context, mode, animStyle);
    }


    /**
     * 是否滑动到最底部
     *
     * @return 返回true 滑动到底部,false 中间滑动
     */
    @Override
    protected final boolean isReadyForPullEnd() {
        boolean ready = true;
        RecyclerView.LayoutManager layoutManager = getRefreshableView().getLayoutManager();
        View endChildView = null;
        if (layoutManager != null) {
            RecyclerView.Adapter adapter = getRefreshableView().getAdapter();
            if (adapter != null) {
                // findViewByPosition finds only a laid-out item, so when the last item is scrolled
                // out of view endChildView stays null and ready becomes false.
                endChildView = layoutManager.findViewByPosition(adapter.getItemCount() - 1);
            }
        }

        if (endChildView != null) {
            if (getPullToRefreshScrollDirection() == Orientation.VERTICAL) {
                // The list's bottom is compared with the last item's bottom; for example, 1200 >=
                // 1180 gives true and 1200 >= 1250 gives false.
                ready = getRefreshableView().getBottom() >= endChildView.getBottom();
            } else {
                ready = getRefreshableView().getRight() >= endChildView.getRight();
            }

        } else {
            ready = false;
        }

        return ready;
    }

    /**
     * 是否消耗到滚动条最顶部
     *
     * @return 返回true 滑动到顶部 false 中间滑动
     */
    @Override
    protected final boolean isReadyForPullStart() {
        boolean ready = true;
        RecyclerView.LayoutManager layoutManager = getRefreshableView().getLayoutManager();
        RecyclerView.Adapter adapter = getRefreshableView().getAdapter();

        View firstVisibleChild = null;
        int firstVisiblePosition = 0;
        // With no layout manager or no adapter, these checks are skipped and ready stays true.
        if (layoutManager != null && adapter != null) {
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                firstVisiblePosition = linearManager.findFirstVisibleItemPosition();
                // The first attached child is treated as the top item.
                firstVisibleChild = linearManager.getChildAt(0);
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                int spanCount = staggeredGridLayoutManager.getSpanCount();
                int[] firstVisibleItemPosition = new int[spanCount];
                staggeredGridLayoutManager.findFirstVisibleItemPositions(firstVisibleItemPosition);
                // Only span 0's first visible position is used, so in a staggered grid the first
                // column alone decides.
                firstVisiblePosition = firstVisibleItemPosition[0];
                firstVisibleChild = staggeredGridLayoutManager.getChildAt(0);
            }


            // An empty list always counts as being at the top, so a pull works even with no items.
            if (adapter.getItemCount() == 0) {
                ready = true;
            } else if (firstVisiblePosition < 1 && firstVisibleChild != null) {
                if (getPullToRefreshScrollDirection() == Orientation.VERTICAL) {
                    // For example, a first child whose top is -30 against a list top of 0 gives
                    // false.
                    ready = firstVisibleChild.getTop() >= getRefreshableView().getTop();
                } else {
                    ready = firstVisibleChild.getLeft() >= getRefreshableView().getLeft();
                }
            } else {
                ready = false;
            }
        }
        return ready;
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return super.getPullToRefreshScrollDirection();
    }

    @Override
    protected final LoadingLayout createLoadingLayout(Context context, Mode mode, TypedArray attrs) {
        LoadingLayout layout;
        // Switches on the inherited mLoadingAnimationStyle value: FLIP and CUSTOMER pick their
        // own layouts, and every other value falls back to the rotate layout.
        switch (mLoadingAnimationStyle) {
            case FLIP:
                layout = new FlipLoadingLayout(context, mode, getPullToRefreshScrollDirection(), attrs);
                break;
            case CUSTOMER:
                layout = new CustomerRotateLayout(context, mode, getPullToRefreshScrollDirection(), attrs);
                break;
            default:
                layout = new RotateLoadingLayout(context, mode, getPullToRefreshScrollDirection(), attrs);
                break;
        }

        return layout;
    }

    @Override
    protected final RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        RecyclerView recyclerView = new RecyclerView(context, attrs);
        // A fixed id lets the RecyclerView be found with findViewById and lets its view state be
        // saved and restored.
        recyclerView.setId(R.id.pull_to_refresh_recycle_view);
        return recyclerView;
    }

}
