/*
 * Drives the exit of the lost-connection banner: on animation start the banner goes to EXITING,
 * and on end its layout and the RecyclerView padding are restored before it moves to EXITED. The
 * banner's top margin and the list's bottom padding are captured in the constructor, so the
 * listener has to be created before the animation changes them.
 */
package zendesk.classic.messaging.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

final class LostConnectionBannerAnimatorListener extends AnimatorListenerAdapter {

    final LostConnectionBanner banner;
    final ViewGroup.MarginLayoutParams bannerParams;
    final RecyclerView recyclerView;
    final View bannerView;
    final InputBox inputBox;

    private final int topMargin;
    private final int bottomPadding;

    LostConnectionBannerAnimatorListener(
            LostConnectionBanner banner,
            ViewGroup.MarginLayoutParams bannerParams,
            RecyclerView recyclerView,
            View bannerView,
            InputBox inputBox) {
        this.banner = banner;
        this.bannerParams = bannerParams;
        this.recyclerView = recyclerView;
        this.bannerView = bannerView;
        this.inputBox = inputBox;

        this.topMargin = bannerParams.topMargin;
        this.bottomPadding = recyclerView.getPaddingBottom();
    }

    @Override public void onAnimationStart(Animator animation) {
        LostConnectionBanner.setState(banner, LostConnectionBanner.State.EXITING);
    }

    @Override public void onAnimationEnd(Animator animation) {
        // Restores the top margin captured at construction and hides the banner; getHeight still
        // reports the old height until the next layout pass, which is why it can be subtracted
        // from the top padding just below.
        bannerParams.topMargin = topMargin;
        bannerView.setLayoutParams(bannerParams);
        bannerView.setVisibility(View.GONE);

        int paddingLeft = recyclerView.getPaddingLeft();
        int paddingTop = recyclerView.getPaddingTop() - bannerView.getHeight();
        int paddingRight = recyclerView.getPaddingRight();
        // E.g. a 120 px input box and 16 px captured padding give 136; the top padding loses the
        // banner height.
        int paddingBottom = inputBox.getHeight() + bottomPadding;

        recyclerView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        LostConnectionBanner.setState(banner, LostConnectionBanner.State.EXITED);
    }
}
