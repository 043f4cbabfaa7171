/*
 * Runnable bound to one AddDeviceQRCodeActivity that calls a static helper chosen by code: 0
 * handles the network dialog's feedback, 1 the feedback click, 2 shows the error button, 3 resizes
 * the QR code, and any other value opens the failure help.
 */
package com.ai.addxbind.devicebind.ui;

public final class QrCodeTaskRunnable implements Runnable {
    public final int kind;
    public final AddDeviceQRCodeActivity target;

    public QrCodeTaskRunnable(AddDeviceQRCodeActivity target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                AddDeviceQRCodeActivity.onFeedbackClick(this.target);
                return;
            case 1:
                AddDeviceQRCodeActivity.onFeedbackClick(this.target);
                return;
            case 2:
                AddDeviceQRCodeActivity.showErrorButton(this.target);
                return;
            case 3:
                AddDeviceQRCodeActivity.updateQrCodeSize(this.target);
                return;
            default:
                AddDeviceQRCodeActivity.onFailedHelp(this.target);
                return;
        }
    }
}
