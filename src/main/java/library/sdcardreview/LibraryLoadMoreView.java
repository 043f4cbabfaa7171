package library.sdcardreview;

import com.a4x.a4xlibrary.R;
import com.ai.addxbase.adapter.base.loadmore.LoadMoreView;

/**
 * The load-more footer of the library lists (layout_customer_load_more): its loading, failed and end views.
 */
public final class LibraryLoadMoreView extends LoadMoreView {
    @Override
    public int getLayoutId() {
        return R.layout.layout_customer_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
