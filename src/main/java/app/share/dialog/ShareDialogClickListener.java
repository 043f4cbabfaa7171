/*
 * Handles a tap on the success dialog's confirm button. It passes the view and dialog to the
 * caller's ButtonClickHandler, then posts a click tracking event carrying the shared device's
 * serial number.
 */
package app.share.dialog;

import android.view.View;

import com.a4x.tracker_core.SpmEventType;
import com.a4x.tracker_core.Tracker;
import com.ai.addx.model.response.ShareResponseModels.ShareDeviceInfo;

import java.util.HashMap;

final class ShareDialogClickListener implements View.OnClickListener {
    final ShareSuccessDialog dialog;
    final ShareSuccessDialog.ButtonClickHandler listener;
    final ShareDeviceInfo shareInfo;

    ShareDialogClickListener(ShareDeviceInfo shareInfo, ShareSuccessDialog.ButtonClickHandler listener, ShareSuccessDialog dialog) {
        this.dialog = dialog;
        this.listener = listener;
        this.shareInfo = shareInfo;
    }

    @Override
    public void onClick(View v) {
        // The handler runs before tracking. Nothing here dismisses the dialog, so closing it is
        // left to the handler.
        this.listener.onClick(v, dialog);
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("spmB", "home_page");
        paramMap.put("spmC", "bind_share_wait_dialog_confirm_click");
        paramMap.put("click_type", "got_it");
        paramMap.put("device_id", shareInfo.getSerialNumber());
        Tracker.postTrack(dialog.getWindow().getDecorView(), SpmEventType.CLK, paramMap);
    }
}
