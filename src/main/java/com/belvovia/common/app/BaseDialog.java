package com.belvovia.common.app;

import android.content.Context;

/**
 * com.belvovia.common.ui.BaseDialog under the package that some callers import.
 */
public abstract class BaseDialog extends com.belvovia.common.ui.BaseDialog {
    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
