/*
 * Full-screen, non-cancelable permission dialog built on BaseDialog. initView binds the layout's
 * views into public fields, initListener routes the cancel text, the cancel icon and the confirm
 * text to onClick, and the chainable setters fill in texts, colours, guide images and listeners.
 * The setters write straight to the bound views, so initView has to have run before any of them is
 * called, or the fields are still null. Cancel clicks always dismiss the dialog, while confirm
 * clicks dismiss it only when dismissAfterConfirm is true.
 */
package com.ai.addxbase.permission;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.belvovia.common.app.BaseDialog;
import com.ai.addxbase.R;

public class PermissionDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Optional callback shared by the cancel text and the cancel icon, run before dismissal; when
     * it is null, cancelling only dismisses.
     */
    public View.OnClickListener cancelListener;
    public ImageView cancelIcon;
    public TextView cancelTextView;
    public View.OnClickListener confirmListener;
    public TextView confirmTextView;
    /**
     * When false, a confirm click runs confirmListener but leaves the dialog open, so the caller
     * has to dismiss it.
     */
    public boolean dismissAfterConfirm = true;
    public ViewGroup guideDescGroup;
    public ImageView guideIcon;
    public ImageView guideImageBg;
    public TextView guideDescText;
    public TextView messageTextView;
    public TextView titleTextView;

    public PermissionDialog(@NonNull Context context) {
        super(context);
    }

    public PermissionDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public TextView getCancelTextView() {
        return this.cancelTextView;
    }

    /**
     * Writes into the layout's own title view rather than the framework title, so it too needs
     * initView to have run.
     */
    @Override
    public void setTitle(int titleId) {
        this.titleTextView.setText(titleId);
    }

    public TextView getConfirmTextView() {
        return this.confirmTextView;
    }

    @Override
    public int getLayoutRes() {
        // Names the layout whose tv_*, iv_* and rl_guide_desc ids initView looks up; findViewById
        // returns null for an id the layout lacks, leaving that field null.
        return R.layout.common_permission_dialog;
    }

    public TextView getMessageTextView() {
        return this.messageTextView;
    }

    public TextView getTitleTextView() {
        return this.titleTextView;
    }

    @Override
    public void initListener() {
        this.cancelTextView.setOnClickListener(this);
        this.confirmTextView.setOnClickListener(this);
        this.cancelIcon.setOnClickListener(this);
    }

    @Override
    public void initView() {
        this.confirmTextView = (TextView) findViewById(R.id.tv_confirm);
        this.cancelTextView = (TextView) findViewById(R.id.tv_cancel);
        this.titleTextView = (TextView) findViewById(R.id.tv_title);
        this.messageTextView = (TextView) findViewById(R.id.tv_message);
        this.cancelIcon = (ImageView) findViewById(R.id.iv_cancel);
        this.guideImageBg = (ImageView) findViewById(R.id.iv_permission_guide_bg);
        this.guideDescGroup = (ViewGroup) findViewById(R.id.rl_guide_desc);
        this.guideDescText = (TextView) findViewById(R.id.tv_guide_desc);
        this.guideIcon = (ImageView) findViewById(R.id.iv_guide_icon);
        // The back key and outside touches cannot close the dialog, so users leave it through the
        // buttons wired in initListener.
        setCancelable(false);
    }

    @Override
    public boolean isFullDialog() {
        return true;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // Click ids map to actions: tv_cancel and iv_cancel run cancelListener and then dismiss,
        // tv_confirm runs confirmListener and then dismisses if dismissAfterConfirm is set, and
        // any other id is ignored.
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            View.OnClickListener onClickListener = this.cancelListener;
            if (onClickListener != null) {
                onClickListener.onClick(v);
            }
            dismiss();
        } else if (id == R.id.iv_cancel) {
            View.OnClickListener onClickListener2 = this.cancelListener;
            if (onClickListener2 != null) {
                onClickListener2.onClick(v);
            }
            dismiss();
        } else if (id != R.id.tv_confirm) {
        } else {
            View.OnClickListener onClickListener3 = this.confirmListener;
            if (onClickListener3 != null) {
                onClickListener3.onClick(v);
            }
            if (this.dismissAfterConfirm) {
                dismiss();
            }
        }
    }

    public PermissionDialog setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    public PermissionDialog setCancelText(String cancelText) {
        this.cancelTextView.setText(cancelText);
        return this;
    }

    public PermissionDialog setCancelText(@StringRes int cancelBtnRes) {
        this.cancelTextView.setText(getContext().getString(cancelBtnRes));
        return this;
    }

    public PermissionDialog setCancelTextColor(int cancelBtnTextColor) {
        this.cancelTextView.setTextColor(cancelBtnTextColor);
        return this;
    }

    public PermissionDialog setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    public PermissionDialog setConfirmText(String confirmText) {
        this.confirmTextView.setText(confirmText);
        return this;
    }

    public PermissionDialog setConfirmText(@StringRes int confirmBtnRes) {
        this.confirmTextView.setText(getContext().getString(confirmBtnRes));
        return this;
    }

    public PermissionDialog setConfirmTextColor(int confirmTextColor) {
        this.confirmTextView.setTextColor(confirmTextColor);
        return this;
    }

    public void setDismissAfterConfirm(boolean dismissAfterConfirm) {
        this.dismissAfterConfirm = dismissAfterConfirm;
    }

    public PermissionDialog setGuideIcon(@DrawableRes int guideIconId) {
        // A zero id means no resource, so the icon from the layout is kept; setGuideDesc treats a
        // zero text id the same way.
        if (guideIconId != 0) {
            this.guideIcon.setImageResource(guideIconId);
        }
        return this;
    }

    public PermissionDialog setGuideDesc(@StringRes int guideDescId) {
        if (guideDescId != 0) {
            this.guideDescText.setText(guideDescId);
        }
        return this;
    }

    public PermissionDialog setGuideDescGroupVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden group takes no space in the layout.
        this.guideDescGroup.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public PermissionDialog setGuideImageBg(@DrawableRes int guideImageBgId) {
        this.guideImageBg.setImageResource(guideImageBgId);
        return this;
    }

    public PermissionDialog setGuideImageBgVisible(boolean visible) {
        // The guide background and the cancel text are shown together with the cancel icon hidden,
        // or the reverse, so exactly one of the two cancel controls stays visible.
        if (visible) {
            this.cancelIcon.setVisibility(View.GONE);
            this.guideImageBg.setVisibility(View.VISIBLE);
            this.cancelTextView.setVisibility(View.VISIBLE);
        } else {
            this.cancelIcon.setVisibility(View.VISIBLE);
            this.guideImageBg.setVisibility(View.GONE);
            this.cancelTextView.setVisibility(View.GONE);
        }
        return this;
    }

    public PermissionDialog setMessageText(String message) {
        this.messageTextView.setText(message);
        return this;
    }

    public PermissionDialog setMessageText(@StringRes int messageRes) {
        this.messageTextView.setText(getContext().getString(messageRes));
        return this;
    }

    public PermissionDialog setMessageTextColor(int messageTextColor) {
        this.messageTextView.setTextColor(messageTextColor);
        return this;
    }

    public PermissionDialog setTitleText(String title) {
        this.titleTextView.setText(title);
        // An empty or null title hides the title view; nothing here sets it back to VISIBLE, so a
        // later non-empty title stays hidden.
        if (TextUtils.isEmpty(title)) {
            this.titleTextView.setVisibility(View.GONE);
        }
        return this;
    }

    public PermissionDialog setTitleText(@StringRes int titleRes) {
        this.titleTextView.setText(getContext().getString(titleRes));
        return this;
    }

    public PermissionDialog setTitleTextColor(int titleTextColor) {
        this.titleTextView.setTextColor(titleTextColor);
        return this;
    }
}
