/*
 * Adapts a RecyclerView to the pull-to-refresh base. createRefreshableView builds the RecyclerView
 * that the base wraps, and the base asks isReadyForPullStart and isReadyForPullEnd whether a pull
 * gesture may begin at either end. Both checks cast getRefreshableView() back to RecyclerView and
 * read its layout manager and adapter. They compare child edges on the axis that
 * getPullToRefreshScrollDirection reports. createLoadingLayout picks the header and footer
 * indicator from the style held in mLoadingAnimationStyle.
 */
package com.ai.a4xstandarddesign;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ai.addxbase.R;
import com.ai.addxbase.view.refreshview.CustomerRotateLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.internal.FlipLoadingLayout;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.handmark.pulltorefresh.library.internal.RotateLoadingLayout;

public class CustomerRecycleView extends PullToRefreshBase {

    public CustomerRecycleView(Context context) {
        super(context);
    }

    public CustomerRecycleView(Context context, Mode mode) {
        super(context, mode);
    }

    public CustomerRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomerRecycleView(Context context, Mode mode, AnimationStyle animStyle) {
        super(context, mode, animStyle);
    }

    @Override
    protected final boolean isReadyForPullStart() {
        // Starts true, so a view that still lacks a layout manager or an adapter allows the pull.
        boolean result = true;
        RecyclerView.LayoutManager layoutManager = ((RecyclerView) getRefreshableView()).getLayoutManager();
        RecyclerView.Adapter adapter = ((RecyclerView) getRefreshableView()).getAdapter();
        int position = 0;
        View firstVisibleChild = null;
        if (null != layoutManager && null != adapter) {
            // GridLayoutManager extends LinearLayoutManager and takes this branch. Any other
            // layout manager leaves position 0 and firstVisibleChild null, so a non-empty list
            // then reports not ready.
            if (layoutManager instanceof LinearLayoutManager) {
                position = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                firstVisibleChild = ((LinearLayoutManager) layoutManager).getChildAt(0);
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager mManager = (StaggeredGridLayoutManager) layoutManager;
                int[] lastPositions = new int[mManager.getSpanCount()];
                int[] results = mManager.findFirstVisibleItemPositions(lastPositions);
                // Only the first span's position is used. If two spans report [0, 1], position is
                // 0.
                position = results[0];
                firstVisibleChild = mManager.getChildAt(0);
            }
            // An empty list is always ready for pull start
            if (adapter.getItemCount() != 0) {
                // Ready only when item 0 is showing and its leading edge has not scrolled past the
                // view's edge. For example, a child top of 0 against a view top of 0 is ready,
                // while a child top of -30 after a partial scroll is not. A missing child also
                // gives false.
                if (position < 1 && null != firstVisibleChild) {
                    if (getPullToRefreshScrollDirection() == Orientation.VERTICAL) {
                        result = firstVisibleChild.getTop() >= getRefreshableView().getTop();
                    } else {
                        result = firstVisibleChild.getLeft() >= getRefreshableView().getLeft();
                    }
                } else {
                    result = false;
                }
            }
        }
        return result;
    }

    @Override
    protected final boolean isReadyForPullEnd() {
        RecyclerView.LayoutManager layoutManager = ((RecyclerView) getRefreshableView()).getLayoutManager();
        RecyclerView.Adapter adapter;
        View lastCompletelyVisibleChild = null;
        if (null != layoutManager && null != (adapter = ((RecyclerView) getRefreshableView()).getAdapter())) {
            // Looks up the view bound to the last adapter position. It is null when that item is
            // not laid out, so a pull from the end is refused until the end of the list is on
            // screen.
            lastCompletelyVisibleChild = layoutManager.findViewByPosition(adapter.getItemCount() - 1);
        }
        if (lastCompletelyVisibleChild != null) {
            if (getPullToRefreshScrollDirection() == Orientation.VERTICAL) {
                // Ready when the last item's far edge lies within the view. With a view bottom of
                // 1200, an item bottom of 1180 passes, while 1250 means the user must scroll
                // first.
                return ((RecyclerView) getRefreshableView()).getBottom() >= lastCompletelyVisibleChild.getBottom();
            }
            return ((RecyclerView) getRefreshableView()).getRight() >= lastCompletelyVisibleChild.getRight();
        }
        return false;
    }

    @Override
    protected final View createRefreshableView(Context context, AttributeSet attrs) {
        final RecyclerView recyclerView = new RecyclerView(context, attrs);
        // A fixed id lets the RecyclerView be found by id and lets the framework save and restore
        // its state, which it skips for views without an id.
        recyclerView.setId(R.id.pull_to_refresh_recycle_view);
        return recyclerView;
    }

    @Override
    protected final LoadingLayout createLoadingLayout(Context context, Mode mode, TypedArray attrs) {
        LoadingLayout layout;
        // FLIP and CUSTOMER get their own layouts, and every other style falls back to the
        // rotating indicator. Each layout is given the scroll direction so it can orient itself.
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
    public Orientation getPullToRefreshScrollDirection() {
        // Only delegates to the base. The pull-ready checks and the loading layouts read it to
        // pick vertical or horizontal edges.
        return super.getPullToRefreshScrollDirection();
    }
}
