/*
 * Handles the lost-connection banner entering: the transition start sets ENTERING, and the end
 * makes room for the banner in the RecyclerView before setting ENTERED. The list's top padding is
 * captured in the constructor for the bottom-padding calculation.
 */
package zendesk.classic.messaging.ui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.Transition;
import androidx.transition.TransitionListenerAdapter;

final class LostConnectionBannerTransitionListener extends TransitionListenerAdapter {

    final LostConnectionBanner banner;
    final RecyclerView recyclerView;
    final View bannerView;
    final InputBox inputBox;
    final int initialPaddingTop;

    LostConnectionBannerTransitionListener(
            LostConnectionBanner banner,
            RecyclerView recyclerView,
            View bannerView,
            InputBox inputBox) {
        this.banner = banner;
        this.recyclerView = recyclerView;
        this.bannerView = bannerView;
        this.inputBox = inputBox;
        this.initialPaddingTop = recyclerView.getPaddingTop();
    }

    @Override public void onTransitionStart(@NonNull Transition transition) {
        LostConnectionBanner.setState(banner, LostConnectionBanner.State.ENTERING);
    }

    @Override public void onTransitionEnd(@NonNull Transition transition) {
        int paddingLeft = recyclerView.getPaddingLeft();
        int paddingTop = recyclerView.getPaddingTop() + bannerView.getHeight();
        int paddingRight = recyclerView.getPaddingRight();
        int contentHeight = recyclerView.computeVerticalScrollRange();
        int height = recyclerView.getHeight();
        // Bottom padding is at least the input box height and grows when content is short: a 1000
        // px list, 600 px content and 50 px initial top padding give 350, while 950 px content
        // gives a negative value and a 120 px input box wins.
        int paddingBottom =
                Math.max(inputBox.getHeight(), height - contentHeight - initialPaddingTop);

        recyclerView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        LostConnectionBanner.setState(banner, LostConnectionBanner.State.ENTERED);
    }
}
