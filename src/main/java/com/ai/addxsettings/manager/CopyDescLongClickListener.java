/*
 * On a long press, copies the description text of the given setting row to the clipboard and shows
 * a short "copied" toast.
 */
package com.ai.addxsettings.manager;

import android.view.View;

import com.belvovia.common.utils.TextLengthUtils;
import com.ai.addxbase.util.ToastUtils;
import com.ai.addxbase.view.CommonSettingItemView;
import com.ai.addxsettings.R;

public final class CopyDescLongClickListener implements View.OnLongClickListener {
    public final CommonSettingItemView itemView;

    public CopyDescLongClickListener(CommonSettingItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public final boolean onLongClick(View view) {
        TextLengthUtils.copyText(this.itemView.getDescText());
        ToastUtils.showShort(R.string.add_copied_pwd);
        // Returning false reports the long click as not consumed, so other long-click handling on
        // the view may still run.
        return false;
    }
}
