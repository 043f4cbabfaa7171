/*
 * Supplies the LoadMoreView base with a custom footer layout and the view ids for its loading,
 * load-failed and load-ended states; each getter returns a fixed resource constant.
 */
package com.ai.guard.vicohome.weiget.view;

import com.ai.addxbase.adapter.base.loadmore.LoadMoreView;
import com.ai.guard.vicohome.R;

public final class CustomLoadMoreView extends LoadMoreView {
    @Override
    public int getLayoutId() {
        return R.layout.layout_customer_load_more;
    }

    @Override
    protected final int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected final int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected final int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
