package dialog;

import android.app.Activity;
import android.view.View;

import com.ai.addxbase.R;
import com.ai.addxbase.permission.PermissionDialog;

/**
 * Builds the permission prompt that PermissionStep and ServicePageStep show before asking the
 * system (or sending the user to settings).
 */
public final class PermissionDialogs {
    private PermissionDialogs() {
    }

    /**
     * The dialog is created here, so the returned one can be configured with its setters before
     * show(). Confirm runs onAllow, cancel (text or icon) runs onDeny; both close the dialog. In
     * landscape the guide picture is left out, since it does not fit beside the text.
     */
    public static PermissionDialog permissionRequestDialog(Activity activity, String message, String title,
                                                           Runnable onAllow, Runnable onDeny, boolean landscape) {
        PermissionDialog dialog = new PermissionDialog(activity);
        dialog.create();
        dialog.setTitleText(title)
                .setMessageText(message)
                .setConfirmText(R.string.allow)
                .setCancelText(R.string.cancel)
                .setConfirmListener(v -> run(onAllow))
                .setCancelListener(v -> run(onDeny));
        if (landscape) {
            dialog.guideImageBg.setVisibility(View.GONE);
        }
        return dialog;
    }

    private static void run(Runnable action) {
        if (action != null) {
            action.run();
        }
    }
}
