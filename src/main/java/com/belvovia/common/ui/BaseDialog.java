package com.belvovia.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog made from a layout: the constructor sets getLayoutRes() as the content, then calls
 * initView (look up views) and initListener (wire them), so that callers can set texts and
 * listeners before show(); onCreate lays out the window. Full dialogs cover the screen; the others
 * are centred at most of the screen's width.
 */
public abstract class BaseDialog extends Dialog {
    private static final float DIALOG_WIDTH_RATIO = 0.85f;

    public BaseDialog(Context context) {
        super(context);
        setUp();
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        setUp();
    }

    private void setUp() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutRes());
        initView();
        initListener();
    }

    public abstract int getLayoutRes();

    public abstract void initView();

    public abstract void initListener();

    /**
     * True for a dialog that fills the whole screen.
     */
    public abstract boolean isFullDialog();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
    }

    /**
     * Lays out the window; by default through configureWindow.
     */
    protected void initWindow() {
        configureWindow();
    }

    /**
     * A transparent window background: the layout draws its own.
     */
    protected void setTransparentBackground() {
        Window window = getWindow();
        if (window != null) window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * The default window: transparent background (the layout draws its own), full screen or
     * centred at 85% of the screen width.
     */
    protected void configureWindow() {
        Window window = getWindow();
        if (window == null) return;
        setTransparentBackground();
        WindowManager.LayoutParams params = window.getAttributes();
        if (isFullDialog()) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            params.width = Math.round(getContext().getResources().getDisplayMetrics().widthPixels * DIALOG_WIDTH_RATIO);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        window.setAttributes(params);
    }
}
