/*
 * Handles the library title bar: switching back to the cloud library, opening the SD-card review
 * device picker, acting on the chosen device, and moving the calendar. A chosen device takes one
 * of three paths. A 4G device without a data plan gets a dialog. A device that supports SD-card
 * cooldown is reviewed inside this fragment over an RTC connection opened through LibraryCore. Any
 * other device opens PlaybackActivity. onCloudLibrary undoes the in-fragment path by closing that
 * RTC connection and clearing the stored serial number and SD-card fields.
 */
package com.a4x.a4xlibrary.ui;

import app.settings.AppPreferences;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.a4x.a4xlibrary.LibraryCore;
import com.a4x.a4xlibrary.R;
import com.a4x.a4xlibrary.utils.LibraryModeUtils;
import com.a4x.paymentcore.track.PaymentTrack;
import com.a4x.tracker_core.SpmEventType;
import com.a4x.tracker_core.Tracker;
import com.belvovia.common.utils.LogUtils;
import com.ai.addx.model.DeviceBean;
import com.ai.addxbase.theme.ThemeLibraryViewBase;
import com.ai.addxbase.util.ToastUtil;
import com.ai.addxbase.view.dialog.CommonCornerDialog;
import com.ai.addxsettings.ui.playback.PlaybackActivity;
import library.sdcardreview.SdCardReviewPopup;

import java.util.HashMap;
import java.util.Objects;

final class LibraryViewCallback implements ThemeLibraryViewBase.TitleBarListener {
    final LibraryFragment fragment;

    LibraryViewCallback(LibraryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCloudLibrary() {
        LibraryFragment fragment = this.fragment;
        LibraryFragment.dismissSdCardPopup(fragment);
        // 看下当前是什么模式
        if (AppPreferences.getInstance(fragment.getActivity()).getLibraryTabType() == ThemeLibraryViewBase.LibraryType.SDCard.getValue()){
            return;
        }
        fragment.bannerHelper.showBannerState();

        LibraryCore.Companion companion = LibraryCore.Companion;
        String serialNumber = companion.getSInstance().getSerialNumber();
        // An empty serial number in LibraryCore means no review connection is open, so nothing is
        // closed. Clearing it after closing stops a repeat call from closing the connection twice.
        if (!serialNumber.isEmpty()) {
            companion.getSInstance().rtcConnectionClose(serialNumber, new RtcCloseCallback());
            companion.getSInstance().setSerialNumber("");
        }

        fragment.sdCardDeviceName = "";
        fragment.themeView.setLibraryMode(ThemeLibraryViewBase.Companion.getLIBRARY_CLOUD(), this);
        LibraryModeUtils.setLibraryMode(ThemeLibraryViewBase.Companion.getLIBRARY_CLOUD());
        // Filters are cleared and records reloaded only when an SD-card device was being reviewed;
        // a null or empty serial number leaves the list as it is.
        if(fragment.sdCardSerialNumber!=null &&!fragment.sdCardSerialNumber.isEmpty()){
            fragment.sdCardSerialNumber = "";
            LibraryFragment.clearFilterAndRefresh(fragment);
        }
    }

    @Override
    public void onSDCardReview(@NonNull View anchorView) {
        LibraryFragment fragment = this.fragment;
        // The popup is built once and reused. Its device list is reset from fragment.devices on
        // every open, and its dismiss listener turns the month style off again.
        if (fragment.sdCardReviewPopup == null) {
            fragment.sdCardReviewPopup = new SdCardReviewPopup(fragment.getContext(), this);
        }
        fragment.sdCardReviewPopup.setData(fragment.devices);
        fragment.sdCardReviewPopup.show(anchorView);
        fragment.themeView.setLibraryMonthStyle(true,this);
        fragment.sdCardReviewPopup.setOnDismissListener(new SdReviewDismissListener(this));
        fragment.themeView.setLibraryMode(ThemeLibraryViewBase.Companion.getLIBRARY_SD_REVIEW(), this);
    }

    @Override
    public void onSDCardReviewDone(@NonNull DeviceBean bean) {
        final boolean is4GDevice = bean.is4GDevice();
        LibraryFragment fragment = this.fragment;
        // The plan dialog appears only when a 4G device has no data VIP and simThirdParty is 0.
        // Admins get a cancel or subscribe choice plus an exposure track event tagged with page
        // node 3. Other users get a notice with a close button. In both cases the device is not
        // opened.
        if (is4GDevice && !bean.device4GDataVip && bean.simThirdParty.intValue() == 0) {
            if (bean.isAdmin()) {
                CommonCornerDialog builder = new CommonCornerDialog(fragment.requireContext()).setCancelOutside(false).setMessage(R.string.library_sd_card_no_4g_plan_popup)
                        .setLeftText(R.string.cancel)
                        .setLeftClickListener(new Sim4GPlanClickListener(this,0))
                        .setRightText(R.string.subscribe_btn)
                        .setRightClickListener(new Sim4GPlanClickListener(this,1));
                builder.show();
                Objects.requireNonNull(builder.getWindow()).getDecorView().setTag(R.id.tag_track_node, new TrackPageNode(3));
                Tracker.postTrack(Objects.requireNonNull(builder.getWindow()).getDecorView(), SpmEventType.EXP,
                        PaymentTrack.Companion.get().getPayCommon(new HashMap<>()));
            } else {
                new CommonCornerDialog(fragment.requireContext())
                        .setCancelOutside(false)
                        .setMessage(R.string.cam_no_data_plan_shared_user)
                        .setConfirmText(R.string.close_btn)
                        .setRightClickListener(new Sim4GPlanClickListener(this,2))
                        .show();
            }
            return;
        }
        boolean isSupportSDCardCooldown = bean.isSupportSdCardCooldown();
        // A cooldown-capable device is reviewed in place. Its serial number is stored in the
        // fragment, where onCloudLibrary and the filter screen read it, and in LibraryCore, where
        // onCloudLibrary uses it to close the RTC connection.
        if(isSupportSDCardCooldown){
            LibraryModeUtils.setLibraryMode(ThemeLibraryViewBase.Companion.getLIBRARY_SD_REVIEW());
            fragment.bannerHelper.hidePayBanner();
            LibraryFragment.clearFilterAndRefresh(fragment);
            LogUtils.i(fragment.TAG,"sn"+bean.serialNumber);
            fragment. sdCardDeviceName = bean.deviceName;
            fragment. sdCardSerialNumber = bean.serialNumber;
            LibraryCore libraryCore = LibraryCore.Companion.getSInstance();
            libraryCore.setSerialNumber(bean.serialNumber);
            libraryCore.rtcConnectionOpen(bean.serialNumber, new RtcOpenCallback());
            return;
        }
        // For any other device, playback opens only if the firmware is neither updating nor due
        // for a forced OTA; otherwise only a toast is shown. After playback starts,
        // fragment.backCloud is called.
        LibraryModeUtils.setLibraryMode(ThemeLibraryViewBase.Companion.getLIBRARY_SD_REVIEW());
        if (bean.isFirmwareUpdateing()) {
            ToastUtil.showShort(R.string.fireware_is_updating);
        } else if (bean.needForceOta()) {
            ToastUtil.showShort(R.string.fireware_need_force_update_tips);
        } else {
            Intent intent = new Intent(fragment.getContext(), PlaybackActivity.class);
            intent.putExtra("DEVICE_BEAN", bean);
            fragment.getContext().startActivity(intent);
            fragment.backCloud();
        }
    }


    @Override
    public void onTitleDoubleClick(@NonNull View anchorView) {
        // Jumps the calendar to the current date.
        fragment.calendarView.scrollToCurrent(true);
    }

    @Override
    public void onTitleSingleClick(@NonNull View anchorView) {
        LibraryFragment libraryFragment = fragment;
        // Toggles the calendar between expanded and shrunk.
        if (!libraryFragment.calendarLayout.isExpand()) {
            libraryFragment.calendarLayout.expand();
        } else {
            libraryFragment.calendarLayout.shrink();
        }
    }

}
