/*
 * Extends BaseDialog by supplying the LoadingDialog style, the loading layout, and true from
 * isFullDialog. Its view and listener setup hooks do nothing.
 */
package com.base.resmodule.view;

import android.content.Context;

import androidx.annotation.NonNull;

import com.base.resmodule.R;
import com.belvovia.common.ui.BaseDialog;

/**
 * The spinner that screens show while they wait for a request.
 */
public class LoadingDialog extends BaseDialog {

    public LoadingDialog(@NonNull Context context) {
        super(context, R.style.LoadingDialog);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_base_loading_dialog;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public boolean isFullDialog() {
        return true;
    }
}
