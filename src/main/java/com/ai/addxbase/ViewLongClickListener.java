/*
 * One long-click handler whose behavior depends on the mode given at construction. Mode 0 passes
 * the base64 bitmap array from ADDXBind's companion to its QR listener, if one is registered, and
 * returns false so the long click is not consumed. Any other mode returns AppUtils.isAppDebug()
 * and consumes the event only when that is true.
 */
package com.ai.addxbase;

import android.view.View;

import com.belvovia.common.utils.LogUtils;
import com.ai.guard.vicohome.modules.mine.account.LoginActivity;
import com.ai.guard.vicohome.utils.AppUtils;

public final class ViewLongClickListener implements View.OnLongClickListener {
    public final int mode;

    public ViewLongClickListener(int mode) {
        this.mode = mode;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        switch (this.mode) {
            case 0:
                LogUtils.d("ADDXBind", "ADDXBind----setBindQr---onLongClick:");
                ADDXBind.QrListener mQrListener = ADDXBind.Companion.getMQrListener();
                if (mQrListener != null) {
                    mQrListener.getQrData(ADDXBind.Companion.getMBitmapBase64Array());
                }
                return false;
            default:
                int i = LoginActivity.DEFAULT_STATE;
                return AppUtils.isAppDebug();
        }
    }
}
