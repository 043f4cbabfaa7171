/*
 * Forwards banner clicks to the listener LostConnectionBanner currently holds, looked up on each
 * click; when none is set the click is ignored.
 */
package zendesk.classic.messaging.ui;

import android.view.View;

final class LostConnectionBannerClickListener implements View.OnClickListener {

    final LostConnectionBanner banner;

    LostConnectionBannerClickListener(LostConnectionBanner banner) {
        this.banner = banner;
    }

    @Override public void onClick(View v) {
        if (LostConnectionBanner.getOnClickListener(banner) != null) {
            LostConnectionBanner.getOnClickListener(banner).onClick(v);
        }
    }
}
