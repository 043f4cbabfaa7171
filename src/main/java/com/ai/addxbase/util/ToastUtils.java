/*
 * Every public overload ends in the private show method. It drops empty text, re-posts itself to
 * the main thread when called from elsewhere, cancels the toast still on screen, and keeps the new
 * one in a static field so the next call can cancel it. Because of the re-post, lastToast is read
 * and written only on the main thread.
 */
package com.ai.addxbase.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.ai.addxbase.R;
import com.ai.addxbase.contentprovider.MyApp;

/**
 * Short toasts on the application context, from any thread. showIconShort shows the text in a
 * centered box with an icon.
 */
public final class ToastUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * The toast shown last, kept so that the next call can cancel it; it is touched only inside
     * show after the main-thread check.
     */
    private static Toast lastToast;

    private ToastUtils() {
    }

    public static void showShort(@StringRes int resId) {
        Context context = MyApp.getInstance();
        showShort(context.getString(resId));
    }

    public static void showShort(CharSequence text) {
        show(text, false);
    }

    public static void showIconShort(@StringRes int resId) {
        Context context = MyApp.getInstance();
        showIconShort(context.getString(resId));
    }

    public static void showIconShort(CharSequence text) {
        show(text, true);
    }

    private static void show(final CharSequence text, final boolean withIcon) {
        // Null or empty text returns before the cancel below, so a toast already showing stays up.
        if (text == null || text.length() == 0) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // The posted lambda calls show again with the same arguments; on the main looper the
            // check passes and the toast is built there.
            MAIN.post(() -> show(text, withIcon));
            return;
        }
        Context context = MyApp.getInstance();
        // A new toast replaces the one still showing.
        if (lastToast != null) {
            lastToast.cancel();
        }
        Toast toast;
        if (withIcon) {
            // Inflating with no parent drops the root element's layout_ attributes, and the toast
            // sizes the view itself.
            View view = LayoutInflater.from(context).inflate(R.layout.toast_with_icon, null);
            ((TextView) view.findViewById(R.id.toast_text)).setText(text);
            toast = new Toast(context);
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_SHORT);
            // Gravity is set only for the icon toast; the plain toast keeps the system's position.
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        }
        lastToast = toast;
        toast.show();
    }
}
