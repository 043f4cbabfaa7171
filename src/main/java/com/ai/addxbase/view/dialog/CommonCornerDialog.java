/*
 * The constructor loads the layout from getLayoutRes, makes the window transparent and full-width,
 * then runs initView and initListener in that order. The button handlers read the listener fields
 * and the dismiss flag at click time, so setters called after construction or after show still
 * take effect. Because getLayoutRes, initView and initListener run inside this constructor, a
 * subclass override of them runs before the subclass's own field initializers. Any view field
 * stays null when the layout lacks its id, and every setter checks for that.
 */
package com.ai.addxbase.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.ai.addxbase.R;

/**
 * The app's rounded alert: an optional title, a message (or a custom view) and a left and a right
 * button. A button click runs its listener and then closes the dialog (the right button only while
 * dismissAfterRightClick is true). Setters return the dialog for chaining.
 */
public class CommonCornerDialog extends Dialog {
    /**
     * Protected so subclasses can reach the parts; CommonPermissionDialog adds its picture to the
     * title's parent at index 0.
     */
    protected TextView titleView;
    protected TextView messageView;
    protected ViewGroup customContainer;
    protected TextView leftView;
    protected TextView rightView;

    /**
     * Null means the button only closes the dialog (the right one only while
     * dismissAfterRightClick is true).
     */
    private View.OnClickListener leftClickListener;
    private View.OnClickListener rightClickListener;
    private boolean dismissAfterRightClick = true;

    public CommonCornerDialog(@NonNull Context context) {
        super(context, R.style.CommonCornerDialog);
        setContentView(getLayoutRes());
        Window window = getWindow();
        if (window != null) {
            // A transparent window background means only the layout's own drawing shows around its
            // content, not the default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            // Full width with wrapped height: the layout's margins decide the gap to the screen
            // edges.
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        // initView must come before initListener, because the click handlers are attached to the
        // views it finds.
        initView();
        initListener();
    }

    /**
     * The layout; a subclass's layout provides the same view ids for the parts it uses.
     */
    @LayoutRes
    protected int getLayoutRes() {
        return R.layout.dialog_common_corner;
    }

    protected void initView() {
        titleView = findViewById(R.id.corner_dialog_title);
        messageView = findViewById(R.id.corner_dialog_message);
        customContainer = findViewById(R.id.corner_dialog_custom);
        leftView = findViewById(R.id.corner_dialog_left);
        rightView = findViewById(R.id.corner_dialog_right);
        if (titleView != null) {
            // The title starts hidden and appears only once setTitleText gets non-empty text.
            titleView.setVisibility(View.GONE);
        }
    }

    protected void initListener() {
        if (leftView != null) {
            leftView.setOnClickListener(v -> {
                if (leftClickListener != null) {
                    leftClickListener.onClick(v);
                }
                // The left button always closes the dialog, also when no listener is set, and only
                // after the listener has run.
                dismiss();
            });
        }
        if (rightView != null) {
            rightView.setOnClickListener(v -> {
                if (rightClickListener != null) {
                    rightClickListener.onClick(v);
                }
                // Read at each click, so changing the flag while the dialog is showing affects the
                // next click.
                if (dismissAfterRightClick) {
                    dismiss();
                }
            });
        }
    }

    public CommonCornerDialog setTitleText(@StringRes int resId) {
        return setTitleText(getContext().getString(resId));
    }

    public CommonCornerDialog setTitleText(CharSequence title) {
        if (titleView != null) {
            titleView.setText(title);
            // Null or empty text hides the title again, e.g. setTitleText("") after a real title.
            titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        }
        return this;
    }

    public CommonCornerDialog setMessage(@StringRes int resId) {
        return setMessage(getContext().getString(resId));
    }

    public CommonCornerDialog setMessage(CharSequence message) {
        if (messageView != null) {
            messageView.setText(message);
            // Unlike the title, the message is shown even for empty text. The custom container is
            // not hidden, so calling setMessage after setLayout shows both.
            messageView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * Shows view in place of the message.
     */
    public CommonCornerDialog setLayout(View view) {
        if (customContainer != null) {
            // Old content is removed first, so a second setLayout replaces the view instead of
            // stacking it.
            customContainer.removeAllViews();
            customContainer.addView(view);
            customContainer.setVisibility(View.VISIBLE);
            if (messageView != null) {
                messageView.setVisibility(View.GONE);
            }
        }
        return this;
    }

    public CommonCornerDialog setLeftText(@StringRes int resId) {
        return setLeftText(getContext().getString(resId));
    }

    /**
     * An empty text hides the left button.
     */
    public CommonCornerDialog setLeftText(CharSequence text) {
        if (leftView != null) {
            leftView.setText(text);
            leftView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
        return this;
    }

    public CommonCornerDialog setLeftTextInVisable() {
        if (leftView != null) {
            leftView.setVisibility(View.GONE);
        }
        return this;
    }

    public CommonCornerDialog setRightText(@StringRes int resId) {
        return setRightText(getContext().getString(resId));
    }

    public CommonCornerDialog setRightText(CharSequence text) {
        if (rightView != null) {
            // The right button is never hidden here; empty text leaves an empty but clickable
            // button.
            rightView.setText(text);
        }
        return this;
    }

    /**
     * A one-button dialog: the right button with this text, no left button.
     */
    public CommonCornerDialog setConfirmText(@StringRes int resId) {
        // The left button is hidden directly, so a later setLeftText with non-empty text brings it
        // back.
        setLeftTextInVisable();
        return setRightText(resId);
    }

    public CommonCornerDialog setLeftTextColor(@ColorInt int color) {
        if (leftView != null) {
            leftView.setTextColor(color);
        }
        return this;
    }

    public CommonCornerDialog setRightTextColor(@ColorInt int color) {
        if (rightView != null) {
            rightView.setTextColor(color);
        }
        return this;
    }

    public CommonCornerDialog setRightBackgroundResource(@DrawableRes int resId) {
        if (rightView != null) {
            rightView.setBackgroundResource(resId);
        }
        return this;
    }

    public CommonCornerDialog setLeftClickListener(View.OnClickListener listener) {
        this.leftClickListener = listener;
        return this;
    }

    /**
     * Only stored; the handler from initListener calls it, so it may be set any time before the
     * click.
     */
    public CommonCornerDialog setRightClickListener(View.OnClickListener listener) {
        this.rightClickListener = listener;
        return this;
    }

    public CommonCornerDialog setCancelOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
        return this;
    }

    public boolean getDismissAfterRightClick() {
        return dismissAfterRightClick;
    }

    /**
     * false keeps the dialog open after the right button's listener ran.
     */
    public void setDismissAfterRightClick(boolean dismiss) {
        // true is the default; false suits a right button whose listener checks input and closes
        // the dialog itself.
        this.dismissAfterRightClick = dismiss;
    }
}
