/*
 * Connects zone edits in ZoneAddxVideoView to ZoneActivity. Adds and updates go straight to the
 * activity's static server helpers. A delete first asks for confirmation in a CommonCornerDialog
 * whose delete button is routed through OnClickDispatcher, with the activity, dialog and zone.
 */
package com.ai.addxsettings.ui;

import com.ai.addxbase.view.dialog.CommonCornerDialog;
import com.ai.addxsettings.R;
import com.ai.addxvideo.addxvideoplay.ZoneAddxVideoView;
import com.ai.addxvideo.addxvideoplay.view.ZoneView;
import com.a4x.a4xvideoanalysis.OnClickDispatcher;

final class ZoneOperaListener implements ZoneAddxVideoView.ZoneOperaCallback {
    final ZoneActivity activity;

    ZoneOperaListener(ZoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdd(ZoneView.Zone zone) {
        ZoneActivity.addZoneToServer(activity, zone);
    }

    @Override
    public void onUpdate(ZoneView.Zone zone) {
        ZoneActivity.updateZoneOnServer(activity, zone);
    }

    @Override
    public void onDelete(final ZoneView.Zone zone) {
        CommonCornerDialog dialog = new CommonCornerDialog(activity.getContext());
        dialog.setLeftText(R.string.cancel);
        dialog.setRightText(R.string.delete);
        // With this off, the dialog is not closed automatically when delete is pressed.
        dialog.setDismissAfterRightClick(false);
        dialog.setMessage(R.string.sure_to_delete_zone);
        dialog.setRightClickListener(new OnClickDispatcher(
                activity, 5, dialog, zone));
        dialog.show();
    }
}
