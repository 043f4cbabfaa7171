/*
 * Shows a QR code for sharing a device, built from a share id that DeviceShareCore issues to the
 * admin. initData raises the window brightness, sets up the title and the detail view, then starts
 * the first share request. onDestroy puts back the brightness saved in initData. Each share
 * attempt posts a start event. Its callback then either shows the QR code and its expiry text, or
 * hides them and shows the retry control, and posts a PV event with the outcome. The retry
 * listener set in onPrepare and onRetryClick both run that same request again.
 */
package com.ai.addxsettings.ui.share

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.a4x.tracker_core.SpmEventType
import com.a4x.tracker_core.Tracker
import com.ai.addxbase.ADDXBind
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxbase.util.TimeUtils
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbase.view.CommonDetailInfoView
import com.ai.addxsettings.R
import com.ai.devicesharecore.DeviceShareCore
import com.ai.devicesharecore.ShareResultCallback
import com.kanyun.kace.AndroidExtensions
import com.kanyun.kace.AndroidExtensionsImpl
import com.kanyun.kace.AndroidExtensionsBase
import qrcode.DefaultQrHelper
import qrcode.KiwiQrHelper

@SuppressLint("StringFormatInvalid")
class InviteActivity : BaseToolBarActivity(), AndroidExtensions {

    /**
     * All view lookups in this class go through this instance, via the findViewByIdCached override
     * below.
     */
    private val viewCache = AndroidExtensionsImpl()
    /**
     * The app-flavor check picks this once, at construction. The same helper fills the detail
     * container and turns each share id into a QR code.
     */
    private val qrHelper =
        if (AppFuntionHelper.isKIWIBIT()) KiwiQrHelper() else DefaultQrHelper()

    /**
     * Read from the launch intent. If the extra is missing it stays null, and both the share
     * request and tracking then send an empty string.
     */
    private var deviceSerialNo: String? = null
    /**
     * Holds the brightness the window had before initData raised it. The 0.5 default is used only
     * if onDestroy runs without initData having run.
     */
    private var originalBrightness = 0.5f

    override fun setupStatusBar(savedInstanceState: Bundle?) {
        super.setupStatusBar(savedInstanceState)
        deviceSerialNo = intent.getStringExtra("DEVICE_SERIAL_NO")
    }

    override fun getLayoutId2(): Int {
        return R.layout.activity_invite
    }

    override fun initData() {
        val window = window
        val lp = window.attributes
        // Saved first so onDestroy can restore it. A window with no brightness override reports
        // -1, and putting -1 back hands brightness control back to the system setting.
        originalBrightness = lp.screenBrightness
        // Window brightness runs from 0 to 1, so 0.8 is near full brightness while the code is on
        // screen.
        lp.screenBrightness = 0.8f
        window.attributes = lp

        val titleQrTv = findViewByIdCached(this, R.id.title_qr, TextView::class.java)
        titleQrTv.text = GlobalSwap.resConfig(R.string.use_app_scan).configAppNameDevice()

        val detailView = findViewByIdCached(this, R.id.detail_container, CommonDetailInfoView::class.java)
        qrHelper.setupDetailContainer(detailView)

        // The first request runs as soon as the screen is set up. After that, requests start only
        // from the retry control.
        startDeviceShare()
    }

    override fun onPrepare() {
        findViewByIdCached(this, R.id.ll_retry, TextView::class.java).setOnClickListener {
            startDeviceShare()
        }
    }

    override fun getToolBarTitle(): String {
        return getString(R.string.invite)
    }

    private fun startDeviceShare() {
        // Posted on every attempt, retries included, before the request goes out.
        Tracker.postSelfEventTrack(
            "bind_share_start",
            hashMapOf("sn" to (deviceSerialNo ?: ""))
        )
        DeviceShareCore.getInstance().startPreShareDeviceByAdmin(
            deviceSerialNo ?: "",
            object : ShareResultCallback {
                // On success the expiry text and the QR image are shown and retry is hidden, then
                // the code for shareId is drawn.
                override fun onSuccess(code: Int, expireSeconds: Long, shareId: String) {
                    findViewByIdCached(this@InviteActivity, R.id.expired_time, TextView::class.java).visibility =
                        View.VISIBLE
                    findViewByIdCached(this@InviteActivity, R.id.ll_retry, TextView::class.java).visibility =
                        View.INVISIBLE
                    findViewByIdCached(this@InviteActivity, R.id.iv_qr_code, ImageView::class.java).visibility =
                        View.VISIBLE
                    qrHelper.generateQrCode(this@InviteActivity, shareId)
                    // expireSeconds is scaled to milliseconds for the formatter, so 600 becomes
                    // 600000. The formatted text fills the placeholder in the expiry string.
                    findViewByIdCached(this@InviteActivity, R.id.expired_time, TextView::class.java).text =
                        this@InviteActivity.getString(
                            R.string.qr_expire,
                            TimeUtils.formatYearSecondFriendly(expireSeconds * 1000)
                        )
                    trackQrCodeEvent(true, shareId)
                }

                // On failure the user sees only a generic toast, while the QR image and expiry
                // text are hidden and retry is shown. The code and message go only to tracking,
                // with the code turned into a string.
                override fun onError(code: Int, message: String) {
                    ToastUtils.showShort(R.string.other_error_with_code)
                    findViewByIdCached(this@InviteActivity, R.id.expired_time, TextView::class.java).visibility =
                        View.INVISIBLE
                    findViewByIdCached(this@InviteActivity, R.id.ll_retry, TextView::class.java).visibility =
                        View.VISIBLE
                    findViewByIdCached(this@InviteActivity, R.id.iv_qr_code, ImageView::class.java).visibility =
                        View.INVISIBLE
                    trackQrCodeEvent(false, null, "$code", message)
                }
            })
    }

    /**
     * Both outcomes send the same keys, with missing values sent as empty strings. A failure
     * therefore carries an empty share_id, and a success carries an empty errcode and errmsg.
     */
    private fun trackQrCodeEvent(result: Boolean, shareId: String? = null, errorCode: String? = null, errMsg: String? = null) {
        // A new View that is never attached is created here only to pass to the tracker.
        Tracker.postTrack(
            View(context), SpmEventType.PV,
            hashMapOf(
                "spmB" to "bind_share_qrcode",
                "result" to result.toString(),
                "device_id" to deviceSerialNo.orEmpty(),
                "share_id" to shareId.orEmpty(),
                "errcode" to errorCode.orEmpty(),
                "errmsg" to errMsg.orEmpty()
            )
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        ADDXBind.setBindQr(null, "")
        // Restore the brightness saved in initData
        val window = window
        val lp = window.attributes
        lp.screenBrightness = originalBrightness
        window.attributes = lp
    }

    /**
     * Meets the AndroidExtensions contract by handing every lookup to viewCache.
     */
    override fun <T : View> findViewByIdCached(owner: AndroidExtensionsBase, id: Int, viewClass: Class<T>): T {
        return viewCache.findViewByIdCached(owner, id, viewClass)
    }

    companion object {
        /** The retry button was tapped (ActionClickListener type 2): start sharing again. */
        @JvmStatic
        fun onRetryClick(activity: InviteActivity) = activity.startDeviceShare()
    }
}
