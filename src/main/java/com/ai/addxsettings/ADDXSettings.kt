package com.ai.addxsettings

import android.app.Activity
import android.content.Intent
import android.view.View
import com.ai.addx.model.DeviceBean
import com.ai.addxbind.devicebind.ui.ScanQrCodeOtherActivity

/**
 * Entry of the device settings module: the hooks the app sets for it and the pages it opens for
 * the app.
 */
object ADDXSettings {

    /** A row click the app can take over; true means the app handled it. */
    interface OnViewClickListener {
        fun onViewClick(v: View, device: DeviceBean?): Boolean
    }

    interface OnSettingsMoreClickListener {
        fun onSettingsMoreClick(v: View, device: DeviceBean?)
    }

    /** Told when the user has removed a device: [isAdmin] false for a device shared with them. */
    interface Callback {
        fun onDeviceBeDeleteed(serialNumber: String, isAdmin: Boolean)
    }

    /** What the app adds to the settings screens; nothing by default. */
    class Builder {
        var activityZoneClickListener: OnViewClickListener? = null
        var activitySdcardClickListener: OnViewClickListener? = null

        /** A "more settings" row is shown only when this is set. */
        var moreSettingsClickListener: OnSettingsMoreClickListener? = null

        /** The string resource naming the "more settings" row. */
        var moreSettingsName: Int? = null
    }

    @JvmStatic
    var builder = Builder()

    @JvmStatic
    var sCallBack: Callback? = null

    /** Opens the scanner for the QR code a friend shows to share a device. */
    @JvmStatic
    fun launchScanFriendQRPageForResult(activity: Activity) {
        ScanQrCodeOtherActivity.startShareQr(activity, Intent())
    }
}
