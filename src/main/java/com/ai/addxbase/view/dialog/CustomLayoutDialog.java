/*
 * The Builder collects the layout, window options and per-view-id maps of texts, colours,
 * visibilities and click listeners. build creates the dialog, sets its content view, applies
 * cancel and window settings, then walks the four maps in that order. Each click listener is
 * copied into the dialog's clickListeners, and the view's own click handler forwards through
 * handleDialogClick, which looks the listener up by id at click time. A map entry whose id is
 * missing from the layout is skipped without error, and repeating a setter for the same id
 * replaces the earlier value.
 */
package com.ai.addxbase.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.ai.addxbase.R;

/**
 * A dialog around any layout, set up through its Builder: texts, text colours, visibility and
 * click listeners are given per view id and applied when the dialog is built.
 */
public class CustomLayoutDialog extends Dialog {

    /**
     * Click on a view of the dialog; the dialog is handed over so that the listener can dismiss it.
     */
    public interface OnDialogClickListener {
        /**
         * Nothing closes the dialog automatically after a click; the listener calls dismiss on the
         * dialog when it should close.
         */
        void onClick(View v, Dialog dialog);
    }

    /**
     * Click on a view of the dialog when only the dialog matters.
     */
    public interface OnDialogOnlyClickListener {
        void onClick(Dialog dialog);
    }

    /**
     * Filled only by Builder.build and keyed by view id; a click listener is stored here even when
     * its view was not found.
     */
    private final SparseArray<OnDialogClickListener> clickListeners = new SparseArray<>();

    /**
     * Protected, so dialogs are made through the Builder, which as a nested class can call it.
     */
    protected CustomLayoutDialog(@NonNull Context context) {
        super(context, R.style.CustomLayoutDialog);
    }

    /**
     * Passes a click on viewId to the listener registered for it, if any.
     */
    public static void handleDialogClick(CustomLayoutDialog dialog, int viewId, View v) {
        // An id with no registered listener does nothing.
        OnDialogClickListener listener = dialog.clickListeners.get(viewId);
        if (listener != null) {
            listener.onClick(v, dialog);
        }
    }

    public static class Builder {
        private final Context context;
        /**
         * build passes this to setContentView, so layout must be called first; the default 0 is
         * not a layout.
         */
        private int layoutId;
        private boolean fullScreen;
        private boolean interruptBack;
        private boolean toBottom;
        /**
         * 0, the default, leaves the window animation of the dialog style unchanged.
         */
        private int animStyle;
        /**
         * Defaults to true, but build ignores it once setInterruptBack was called.
         */
        private boolean canceledOnTouchOutside = true;
        private DialogInterface.OnDismissListener dismissListener;
        private final SparseArray<CharSequence> texts = new SparseArray<>();
        private final SparseIntArray textColors = new SparseIntArray();
        private final SparseIntArray visibilities = new SparseIntArray();
        private final SparseArray<OnDialogClickListener> clicks = new SparseArray<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder layout(@LayoutRes int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        /**
         * true makes the dialog as wide as the screen (the layout keeps its own margins); false
         * wraps the layout.
         */
        public Builder fullScrren(boolean fullScreen) {
            this.fullScreen = fullScreen;
            return this;
        }

        /**
         * Back and touches outside don't close the dialog; only its own buttons do.
         */
        public Builder setInterruptBack() {
            this.interruptBack = true;
            return this;
        }

        public Builder layoutToBottom() {
            this.toBottom = true;
            return this;
        }

        public Builder anim(@StyleRes int animStyle) {
            this.animStyle = animStyle;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            this.canceledOnTouchOutside = cancel;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public Builder text(@IdRes int viewId, CharSequence text) {
            texts.put(viewId, text);
            return this;
        }

        public Builder textColor(@IdRes int viewId, @ColorInt int color) {
            textColors.put(viewId, color);
            return this;
        }

        /**
         * The value goes straight to View.setVisibility, so it must be View.VISIBLE,
         * View.INVISIBLE or View.GONE.
         */
        public Builder setVisiable(@IdRes int viewId, int visibility) {
            visibilities.put(viewId, visibility);
            return this;
        }

        public Builder click(@IdRes int viewId, OnDialogClickListener listener) {
            clicks.put(viewId, listener);
            return this;
        }

        public Builder click(@IdRes int viewId, final OnDialogOnlyClickListener listener) {
            // Wrapped into the two-argument listener so both kinds share one map; a later click
            // for the same id, of either kind, replaces the earlier one.
            clicks.put(viewId, (v, dialog) -> listener.onClick(dialog));
            return this;
        }

        public CustomLayoutDialog build() {
            final CustomLayoutDialog dialog = new CustomLayoutDialog(context);
            // Must come before every findViewById below; all the per-id settings depend on the
            // inflated layout.
            dialog.setContentView(layoutId);
            if (interruptBack) {
                // Not cancelable means the back key no longer closes the dialog.
                dialog.setCancelable(false);
            }
            // E.g. interruptBack true gives false whatever canceledOnTouchOutside is;
            // interruptBack false with the default true gives true.
            dialog.setCanceledOnTouchOutside(!interruptBack && canceledOnTouchOutside);
            if (dismissListener != null) {
                dialog.setOnDismissListener(dismissListener);
            }
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams lp = window.getAttributes();
                // MATCH_PARENT from fullScrren(true), otherwise the window wraps the layout.
                lp.width = fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                // layoutToBottom pins the window to the bottom edge; otherwise it is centred.
                lp.gravity = toBottom ? Gravity.BOTTOM : Gravity.CENTER;
                window.setAttributes(lp);
                if (animStyle != 0) {
                    window.setWindowAnimations(animStyle);
                }
            }
            for (int i = 0; i < texts.size(); i++) {
                View view = dialog.findViewById(texts.keyAt(i));
                // Ids that are missing or are not TextViews are skipped; a Button is a TextView
                // and so gets the text.
                if (view instanceof TextView) {
                    ((TextView) view).setText(texts.valueAt(i));
                }
            }
            for (int i = 0; i < textColors.size(); i++) {
                View view = dialog.findViewById(textColors.keyAt(i));
                if (view instanceof TextView) {
                    ((TextView) view).setTextColor(textColors.valueAt(i));
                }
            }
            for (int i = 0; i < visibilities.size(); i++) {
                View view = dialog.findViewById(visibilities.keyAt(i));
                if (view != null) {
                    view.setVisibility(visibilities.valueAt(i));
                }
            }
            for (int i = 0; i < clicks.size(); i++) {
                final int id = clicks.keyAt(i);
                // Registered before the view lookup, so handleDialogClick can find it even when
                // the layout has no such view.
                dialog.clickListeners.put(id, clicks.valueAt(i));
                View view = dialog.findViewById(id);
                if (view != null) {
                    // The lambda captures id, so the view's click is resolved through the dialog's
                    // map at click time rather than bound to one listener.
                    view.setOnClickListener(v -> handleDialogClick(dialog, id, v));
                }
            }
            return dialog;
        }

        /**
         * Builds and shows the dialog.
         */
        public CustomLayoutDialog show() {
            // The returned dialog is already showing; the caller keeps it to dismiss it later.
            CustomLayoutDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
