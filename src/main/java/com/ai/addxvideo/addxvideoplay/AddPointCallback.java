/*
 * Handles the player's answer to an add-point request. On success it loads preset data for the
 * point key and reports success to the adapter; on error it either reports failure or passes the
 * code to the data-channel error handler.
 */
package com.ai.addxvideo.addxvideoplay;

import com.a4x.player.ResultCallback;
import com.ai.addxbase.util.ToastUtils;
import com.ai.addxvideo.R;

final class AddPointCallback implements ResultCallback {
    final PreLocationAdapter adapter;
    final AddxVideoCallback helper;
    final String pointKey;

    AddPointCallback(PreLocationAdapter adapter, AddxVideoCallback helper, String pointKey) {
        this.adapter = adapter;
        this.helper = helper;
        this.pointKey = pointKey;
    }

    @Override // com.a4x.player.ResultCallback
    public void onError(int errorCode, String errorMessage) {
        // Code -10000000 shows a failure toast and reports failure with a timeout reason, code
        // 2000 goes to DataChannalCommandErrorHandle, and any other code shows the toast and
        // reports failure with the code as reason.
        if (errorCode == -10000000) {
            ToastUtils.showShort(R.string.failed_to_add_location);
            PreLocationAdapter.reportPreLocationEvent(this.adapter, this.helper.isFullScreen(), false, "get_point_failure_from_camera:timeout");
        } else if (errorCode == 2000) {
            DataChannalCommandErrorHandle.INSTANCE.handleError(2000);
        } else {
            ToastUtils.showShort(R.string.failed_to_add_location);
            PreLocationAdapter.reportPreLocationEvent(this.adapter, this.helper.isFullScreen(), false, "get_point_failure_from_camera:" + errorCode);
        }
    }

    @Override // com.a4x.player.ResultCallback
    public void onSuccess(int id, String messageId) {
        // Data is loaded first and success is reported after; the full-screen flag is read from
        // the helper when the callback runs.
        RockerControlManager.getInstance().onLoadPreLocationData(this.pointKey, this.helper.getAddxPlayer());
        PreLocationAdapter.reportPreLocationEvent(this.adapter, this.helper.isFullScreen(), true, null);
    }
}
