/*
 * Handles the cloud service response for one pager position in the event play activity. It
 * dismisses the loading dialog, finds that page's license layout, and shows it only for vip tags 0
 * and 5, posting an exposure track when shown. A click on the layout posts a click track and opens
 * the vip tip dialog. Errors only dismiss the dialog.
 */
package com.a4x.a4xlibrary.ui;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.a4x.a4xlibrary.R;
import com.a4x.paymentcore.track.PaymentTrack;
import com.a4x.tracker_core.SpmEventType;
import com.a4x.tracker_core.Tracker;
import com.ai.settingcore.model.response.DeviceCloudServiceResponse;

import java.util.HashMap;

import subscriber.ActionSubscriber;

final class VipLicenseCallback extends ActionSubscriber<DeviceCloudServiceResponse> {
    final LibraryEventPlayActivity activity;
    final int position;

    VipLicenseCallback(LibraryEventPlayActivity activity, int i) {
        this.activity = activity;
        this.position = i;
    }

    @Override
    public void doOnNext(DeviceCloudServiceResponse vipTypeBean) {
        activity.dismissLoadingDialog();
        View currentView = activity.pagerAdapter.getViewByPos(position);
        ConstraintLayout layoutLicence = currentView.findViewById(R.id.layout_license);
        if (layoutLicence == null){
            return;
        }
        if (vipTypeBean != null && vipTypeBean.getData() != null) {
            // A null response, data or vip tag leaves the layout as it was, with no click listener
            // set.
            if (vipTypeBean.getData().getVipTag() != null){
                boolean isCanVisibilityVip = false;
                if (vipTypeBean.getData().getVipTag() == 0 || vipTypeBean.getData().getVipTag() == 5){
                    isCanVisibilityVip = true;
                }
                layoutLicence.setVisibility( isCanVisibilityVip? View.VISIBLE:View.GONE);
                if (isCanVisibilityVip) {
                    Tracker.setViewTrackNode(layoutLicence, new TrackPageNode(1));
                    HashMap<String, Object> extra = new HashMap<>();
                    PaymentTrack.Companion.get().getPayCommon(extra);
                    Tracker.postTrack(layoutLicence, SpmEventType.EXP, extra);
                }
                // The listener is attached even when the layout is hidden; for example, tag 3
                // gives GONE but still sets a listener.
                layoutLicence.setOnClickListener(v -> {
                    Tracker.postTrack(v, SpmEventType.CLK, null);
                    VipTipDialogFragment dialogFragment = VipTipDialogFragment.newInstance(VipTipDialogFragment.LEAK8_ALERT);
                    dialogFragment.show(activity.getSupportFragmentManager(), "initVipTip");
                });

            }
        }
    }

    @Override
    public void doOnError(Throwable e) {
        activity.dismissLoadingDialog();
    }
}
