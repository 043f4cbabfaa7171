/*
 * Click listener that sends a camera toolbar click to one of four static CameraToolbarView
 * handlers, chosen by the which code. Each handler receives the toolbar and the clicked view.
 */
package com.ai.theme;

import android.view.View;

public final class ThemeSettingsClickListener implements View.OnClickListener {
    public final int which;
    public final CameraToolbarView toolbarView;

    public ThemeSettingsClickListener(CameraToolbarView cameraToolbarView, int which) {
        this.which = which;
        this.toolbarView = cameraToolbarView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // 0 is do-not-disturb, 1 is add device and 2 is change mode. Any other code, not just 3,
        // falls to the all-camera handler.
        switch (this.which) {
            case 0:
                CameraToolbarView.onNotDisturbClick(this.toolbarView, view);
                return;
            case 1:
                CameraToolbarView.onAddDeviceClick(this.toolbarView, view);
                return;
            case 2:
                CameraToolbarView.onChangeModeClick(this.toolbarView, view);
                return;
            default:
                CameraToolbarView.onAllCameraClick(this.toolbarView, view);
                return;
        }
    }
}
