/*
 * Keeps at most one warning AlertDialog through a lazily created singleton. showWarningDialog
 * takes the top activity as the context. On the main thread it shows the dialog at once; on any
 * other thread it posts a runnable to the main looper. show replaces any visible warning before
 * building a new one. Both dismiss and the positive button reset the singleton, so a later call
 * starts with a new manager.
 */
package com.ai.guard.vicohome.weiget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.ai.guard.vicohome.MyApp;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.notification.PirNotificationManager;
import com.ai.guard.vicohome.utils.Utils;

public final class WarningDialogManager {
    /**
     * Package-private so that WarningDialogClickListener can reset it after the button is pressed.
     */
    static WarningDialogManager instance;
    private AlertDialog dialog;

    private WarningDialogManager() {
    }

    public static WarningDialogManager getInstance() {
        // The first check avoids locking once an instance exists. The second check, inside the
        // lock, stops two threads that both saw null from creating two managers.
        if (instance == null) {
            synchronized (WarningDialogManager.class) {
                if (instance == null) {
                    instance = new WarningDialogManager();
                }
            }
        }
        return instance;
    }

    public static void showWarningDialog(String title, String message) {
        // With no top activity the warning is not shown. An activity that blocks bind
        // notifications suppresses the warning entirely.
        ContextWrapper contextWrapper = Utils.getTopActivity();
        if (contextWrapper == null) {
            return;
        } else if (contextWrapper instanceof Activity && PirNotificationManager.shouldBlockBindNotify((Activity) contextWrapper)) {
            return;
        }
        // Dialogs are shown on the main thread, so this check decides between calling show
        // directly and handing the work to the main looper.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            WarningDialogManager.getInstance().show(contextWrapper, title, message);
        } else {
            new Handler(Looper.getMainLooper()).post(new androidx.camera.core.processing.TwoArgumentRunnable(contextWrapper, 5, title, message));
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
            // Clearing instance means the next getInstance returns a new manager with no dialog.
            instance = null;
        }
    }

    public void show(Context context, String title, String message) {
        // Dismissing the previous warning first keeps only one on screen before the reference is
        // overwritten.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new AlertDialog.Builder(context).setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.got_it, new WarningDialogClickListener())
                .create();
        dialog.show();
        // The positive button is looked up after show, when the dialog's views exist.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.theme_color));
    }
}
