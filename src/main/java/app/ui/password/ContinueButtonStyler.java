/*
 * Gives a continue button a background drawable that matches its enabled state at call time;
 * nothing tracks later changes, so it must be called again after the button is enabled or
 * disabled.
 */
package app.ui.password;

import android.view.View;

import com.ai.addxbase.R;

public final class ContinueButtonStyler {
    public static final ContinueButtonStyler instance = new ContinueButtonStyler();

    public final void setContinueBtn(View continueBtn) {
        if (continueBtn != null && continueBtn.isEnabled()) {
            continueBtn.setBackgroundResource(R.drawable.a4x_shape_rect_theme_half_circle);
        } else if (continueBtn != null) {
            continueBtn.setBackgroundResource(R.drawable.bg_fill_theme_color_a50_corners_whole);
        }
    }
}
