/*
 * Scans a QR code, from the camera or from a picked image, inside a bottom-anchored activity
 * window and routes the decoded text by the integer "type" extra. Type 1 uploads bind-error info
 * and reports a track event, type 2 requests a device share, type 3 either opens feedback or asks
 * for a request id, and type 4 returns the text to the caller. Results posted to DeviceViewModel's
 * two live data feed back into the observers registered in doBeforeSetContentView. Those observers
 * finish the screen, open the course page, or restart scanning. Camera permission gates scanning:
 * showScanLabel turns decoding and the sweep animation on, stopScanAnimation turns both off, and
 * resetScanAnimAndUi resumes them two seconds later through scanAnimRunnable. The companion
 * helpers take the dialog instance so that ScanQrDialogClickListener and callbacks can reach its
 * private state.
 */
package com.ai.addxbind.devicebind.ui

import android.Manifest
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.hardware.Camera
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import com.belvovia.common.CommonUtils.PermissionState
import com.belvovia.common.utils.ScreenUtils
import com.belvovia.common.utils.ViewModelUtils
import com.ai.addxbase.mvvm.BaseActivity
import com.ai.addxbase.mvvm.DeviceViewModel
import com.ai.addxbase.mvvm.DeviceViewModel.State
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbase.view.dialog.CommonCornerDialog
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.BindTrack
import com.ai.addxbind.devicebind.base.BindCheckManager
import com.ai.addxbind.devicebind.utils.BindLogger
import com.ai.addxscancode.view.QRCodeReaderView
import com.ai.feedbackcore.Question
import com.ai.feedbackui.FeedbackUI
import com.ai.webpage.WebViewManager
import com.yzq.zxing.android.BeepManager
import kotlinx.android.synthetic.main.activity_scan_qr_code_dialog.*
import sim.permission.PermissionChecker

/**
 * Implements OnQRCodeReadListener so that the lazily created reader view delivers its decode
 * callbacks to this activity.
 */
class ScanQrCodeOtherDialog : BaseActivity(), QRCodeReaderView.OnQRCodeReadListener {

    private var deviceViewModel: DeviceViewModel? = null

    /**
     * Set only in onQRCodeRead, and only for non-empty text; the observers read it later to pass
     * the serial number on.
     */
    private var scannedCode: String? = null

    /**
     * Filled from the "type" extra in initData; the default 0 matches no branch, so a scan then
     * does nothing beyond stopping the scanner.
     */
    private var scanType = defaultType
    private var directJumpToFeedbackAfterScan = false // 扫码后直接跳转到feedback页面

    private var flashlightOn = false

    /**
     * Set in onStop so that onStart resumes scanning only on a return to the screen, not on the
     * first start, when permission is still being requested.
     */
    private var scanStoppedOnStop = false

    /**
     * Built on first access, which also adds it to qrcoderview_root; the camera view therefore
     * exists only once showScanLabel, stopScanAnimation, toggleFlashlight or an image result first
     * touches it.
     */
    private val qrcoderview: QRCodeReaderView by lazy {
        QRCodeReaderView(this).apply {
            layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            setOnQRCodeReadListener(this@ScanQrCodeOtherDialog)
            this@ScanQrCodeOtherDialog.qrcoderview_root.addView(this)
        }
    }

    override fun cameraNotFound() {
    }

    override fun QRCodeNotFoundOnCamImage(notFound: Boolean) {
        if (notFound) {
            ToastUtils.showShort(R.string.no_qr_code)
        }
    }

    /**
     * Both observers are registered here so they are attached before any request can post a
     * result.
     */
    override fun doBeforeSetContentView(savedInstanceState: Bundle?) {
        super.doBeforeSetContentView(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        deviceViewModel = ViewModelUtils.get(DeviceViewModel::class.java, this)
        // For types 1 and 3, error and success alike call toGetZendeskRequestIdBySn with the
        // scanned code and the "bind_code" extra; only type 2 treats error and success
        // differently.
        deviceViewModel?.mScanQrInfoResult?.observe(this, Observer { pair->
            when (pair.first) {
                State.LOADING -> {
                    pb_loading.visibility = View.VISIBLE
                }
                State.ERROR -> {
                    when (scanType) {
                        1 -> {
                            deviceViewModel?.toGetZendeskRequestIdBySn(scannedCode, intent?.getStringExtra("bind_code"))
                        }
                        2 -> {
                            // The error payload is compared as a string; code "-2014" gets a
                            // dedicated dialog, and any other error resumes scanning after the
                            // delay.
                            if (pair.second == "-2014") {
                                showCannotShareDeviceDialog()
                            } else {
                                resetScanAnimAndUi()
                            }
                        }
                        3 -> {
                            deviceViewModel?.toGetZendeskRequestIdBySn(scannedCode, intent?.getStringExtra("bind_code"))
                        }
                        else -> {}
                    }
                }
                State.SUCCESS -> {
                    when (scanType) {
                        1 -> {
                            deviceViewModel?.toGetZendeskRequestIdBySn(scannedCode, intent.getStringExtra("bind_code"))
                        }
                        3 -> {
                            deviceViewModel?.toGetZendeskRequestIdBySn(scannedCode, intent.getStringExtra("bind_code"))
                        }
                        2 -> {
                            pb_loading.visibility = View.GONE
                            // The action is prefixed with the package name and restricted by
                            // setPackage, so only this app receives the share-success broadcast.
                            context.sendBroadcast(
                                Intent(packageName + ".action.global.SCAN_SHARED_QR_SUCCESS").setPackage(
                                    packageName
                                )
                            )
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                        else -> {}
                    }
                }
                else -> {}
            }
        })

        // On success, pair.second is the request id: it updates the bind flow's SN and is passed
        // to the course page.
        deviceViewModel?.mDeviceModeNoResult?.observe(this, Observer { pair->
            when (pair.first) {
                State.LOADING -> {
                    pb_loading.visibility = View.VISIBLE
                }
                State.ERROR -> {
                    ToastUtils.showShort(R.string.shared_invalid_qr_code)
                    resetScanAnimAndUi()
                }
                State.SUCCESS -> {
                    // Type 3 returns the scanned code to the caller as the "result" extra; an
                    // empty code restarts scanning instead of finishing.
                    if (scanType == 3) {
                        if (!scannedCode.isNullOrEmpty()) {
                            BindCheckManager.get().updateSNIfInBindFlow(scannedCode!!, pair.second)
                            val intent = Intent()
                            intent.putExtra("result", scannedCode)
                            setResult(Activity.RESULT_OK, intent)
                            finish()
                        } else {
                            resetScanAnimAndUi()
                        }
                    } else {
                        if (!scannedCode.isNullOrEmpty()) {
                            // 请求成功才更新SN
                            BindCheckManager.get().updateSNIfInBindFlow(scannedCode!!, pair.second)
                        }
                        pb_loading.visibility = View.GONE
                        // Other types open the course page but leave this screen open underneath.
                        jumpToCourse(this, pair.second, scannedCode, intent.getStringExtra("PAGE_ACTION_FROM") ?: "")
                    }
                }
                else  -> {
                }
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_scan_qr_code_dialog
    }

    override fun initData() {
        val dialogWindow: Window = this.window
        val lp: WindowManager.LayoutParams = dialogWindow.attributes
        lp.gravity = Gravity.BOTTOM
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        // For example, a 2000 px tall screen gives a 1200 px window height.
        lp.height = (ScreenUtils.getScreenHeight(this) * 0.6).toInt()
        supportActionBar?.hide()

        directJumpToFeedbackAfterScan = intent.getBooleanExtra("EXTRA_FEEDBACK_DIRECT_JUMP_SCAN_DEVICE", false)
        BindLogger.INSTANCE.d(TAG, "mDirectJumpToFeedbackAfterScan---$directJumpToFeedbackAfterScan")
        scanType = intent.getIntExtra("type", defaultType)
        val connectFailedCode = intent.getIntExtra("connect_failed_desc", 0)

        content_tv_more.setOnClickListener {
            showNotFoundArticle(this)
        }

        // Type 1 hides the description, types 2 and 3 replace its text, and type 4 also hides the
        // "more" link; other types keep the layout defaults.
        when (intent.getIntExtra("type", defaultType)) {
            1 -> {
                title_tv.text = getString(R.string.scan_camera_qr_code)
                content_tv.visibility = View.INVISIBLE

            }
            3 -> {
                content_tv.text = getString(R.string.b_page_add_new_desc2)
            }
            2 -> {
                content_tv.text = getString(R.string.share_scan_qr_content)
            }
            4 -> {
                title_tv.text = getString(R.string.get_redeem_code_title)
                content_tv.text = getString(R.string.scan_redeem_QR_code)
                content_tv_more.visibility = View.GONE
            }
            else -> {}
        }
        back.setOnClickListener(ScanQrDialogClickListener(this, 1))
        choose_qr_code.setOnClickListener(ScanQrDialogClickListener(this, 2))
        open_flashlight.setOnClickListener(ScanQrDialogClickListener(this, 3))

        // Asks for camera permission only while the permission panel is hidden; the callback then
        // shows or hides that panel.
        if (!permission_root.isVisible) {
            permissionHelper.requestPermissionsSkipRationale(
                arrayOf(Manifest.permission.CAMERA),
                tv_open_permission
            ) { permissions: List<PermissionState> ->
                onPermissionsChanged(this, permissions)
            }
        }
    }

    companion object {
        private const val defaultType = 0

        internal fun onBack(dialog: ScanQrCodeOtherDialog) = dialog.onBackPressedDispatcher.onBackPressed()

        /**
         * Type 2 opens the owner-QR help article; every other type opens the generic one.
         */
        private fun showNotFoundArticle(dialog: ScanQrCodeOtherDialog) {
            when (dialog.scanType) {
                1 -> {
                    WebViewManager.getInstance().showArticles(dialog, WebViewManager.Article.CAN_NOT_FIND_QR)
                }
                2 -> {
                    WebViewManager.getInstance().showArticles(dialog, WebViewManager.Article.CAN_NOT_FIND_OWNER_QR)
                }
                else -> {
                    WebViewManager.getInstance().showArticles(dialog, WebViewManager.Article.CAN_NOT_FIND_QR)
                }
            }
        }

        internal fun startScanAnimation(dialog: ScanQrCodeOtherDialog) {
            dialog.scanAnim.start()
        }

        internal fun resetScanState(dialog: ScanQrCodeOtherDialog) {
            dialog.resetScanAnimAndUi()
        }

        private fun onPermissionsChanged(dialog: ScanQrCodeOtherDialog, permissions: List<PermissionState>) {
            // Index 0 is safe because CAMERA is the only permission requested; granting it starts
            // scanning and hides the panel.
            if (permissions[0].granted) {
                dialog.showScanLabel()
                dialog.permission_root.isInvisible = true
            } else {
                dialog.permission_root.isVisible = true
            }
        }

        /**
         * Runs from scanAnimRunnable two seconds after a reset: it hides the spinner and resumes
         * scanning.
         */
        internal fun onLoadFinished(dialog: ScanQrCodeOtherDialog) {
            dialog.pb_loading.visibility = View.GONE
            dialog.showScanLabel()
        }

        /**
         * The flag is flipped only after the torch call and background change, so it always
         * records the state just applied.
         */
        internal fun toggleFlashlight(dialog: ScanQrCodeOtherDialog) {
            if (dialog.flashlightOn) {
                dialog.qrcoderview.turnOffFlashlight()
                dialog.open_flashlight.setBackgroundResource(R.drawable.kb_circle_outlin)
            } else {
                dialog.qrcoderview.turnOnFlashlight()
                dialog.open_flashlight.setBackgroundResource(R.drawable.kb_circle_primary)
            }
            dialog.flashlightOn = !dialog.flashlightOn
        }

        /**
         * Type 1 launch without a bind code, so later request-id calls pass a null "bind_code".
         */
        fun start(context: Context) {
            val intent = Intent(context, ScanQrCodeOtherDialog::class.java)
            intent.putExtra("type", 1)
            context.startActivity(intent)
        }

        /**
         * Reuses the caller's intent, so any extras it already holds reach this screen together
         * with type 2.
         */
        fun startShareQr(context: Context, intent: Intent) {
            intent.setClass(context, ScanQrCodeOtherDialog::class.java)
            intent.putExtra("type", 2)
            context.startActivity(intent)
        }

        /**
         * The failure code is read back in onQRCodeRead for the track event, and fromPageAction is
         * forwarded to the course page.
         */
        fun startWhenConnectFailed(context: Context, connectFailedCode: Int, operaId: String, fromPageAction: String) {
            val intent = Intent(context, ScanQrCodeOtherDialog::class.java).apply {
                putExtra("connect_failed_desc", connectFailedCode)
                putExtra("type", 1)
                putExtra("bind_code", operaId)
                putExtra("PAGE_ACTION_FROM", fromPageAction)
            }
            context.startActivity(intent)
        }

    }

    private val permissionHelper: PermissionChecker by lazy {
        PermissionChecker.newInstance(this)
    }

    /**
     * Built lazily so that sizes are measured after layout; showScanLabel posts the start for that
     * reason. If the label does not fit inside its parent, the travel distance falls back to the
     * screen width.
     */
    private val scanAnim: ObjectAnimator by lazy {
        val parentHeight = (iv_scan_label.parent as View).measuredHeight
        val endLabelY = (parentHeight - iv_scan_label.measuredHeight).takeIf { it > 0 }
            ?: ScreenUtils.getScreenWidth(this)
        ObjectAnimator.ofPropertyValuesHolder(
            iv_scan_label,
            PropertyValuesHolder.ofFloat("alpha", 0f, 1f, 0f),
            PropertyValuesHolder.ofFloat("translationY", 0f, endLabelY.toFloat())
        ).apply {
            // Each cycle fades the label in and out while it moves down over two seconds, then
            // restarts forever until cancelled.
            duration = 2 * 1000L
            repeatMode = ObjectAnimator.RESTART
            repeatCount = ObjectAnimator.INFINITE
            start()
        }
    }

    /**
     * Starts the course screen with the serial number, the request id and the originating page
     * action as extras.
     */
    fun jumpToCourse(context: Context, requestId: String?, serialNumber: String?, fromPageAction: String?) {
        val intent = Intent(context, BindDeviceCourseActivity::class.java).apply {
            putExtra("serialNumber", serialNumber)
            putExtra("requestid", requestId)
            putExtra("PAGE_ACTION_FROM", fromPageAction)
        }
        context.startActivity(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 5 carries a picked image; a missing intent or a missing "EXTRA_MEDIA_URI"
        // extra is ignored silently, otherwise the path goes to the reader view to decode.
        if (requestCode == 5) {
            BindLogger.INSTANCE.d(TAG, "data = $data")

            if (data == null) {
                return
            }
            BindLogger.INSTANCE.d(TAG, "imagePath 1")
            val imagePath = data.getStringExtra("EXTRA_MEDIA_URI")
            if (imagePath == null) {
                return
            }
            BindLogger.INSTANCE.d(TAG, "imagePath $imagePath")
            qrcoderview.scanBitmap(imagePath)
        }

    }

    /**
     * Removing the pending runnable stops onLoadFinished from touching views after the activity is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        pb_loading.removeCallbacks(scanAnimRunnable)
        mBeepManager.close()
    }

    /**
     * Set up to play a beep and vibrate on each successful read.
     */
    private val mBeepManager: BeepManager by lazy {
        BeepManager(this).apply {
            setPlayBeep(true)
            setVibrate(true)
            updatePrefs()
        }
    }

    override fun onQRCodeRead(text: String?, points: ByteArray?, parameters: Camera.Parameters?) {
        BindLogger.INSTANCE.e(TAG, "result : $text")
        // Null or empty reads are ignored and scanning continues; otherwise decoding stops first
        // so that one code is not handled twice.
        if (!text.isNullOrEmpty()) {
            stopScanAnimation()
            mBeepManager.playBeepSoundAndVibrate()
            scannedCode = text
            when (scanType) {
                1 -> {
                    deviceViewModel?.uploadBindErrorInfo(text, intent.getIntExtra("connect_failed_desc", 0)
                    )
                    val connectFailed = intent.getIntExtra("connect_failed_desc", 0)

                    // A connect-failure code of -2 is reported as "unable_to_power_on"; every
                    // other value, including the default 0, is reported as "other".
                    BindTrack.TrackEventBuilder("addCamera_scanCamCode_show")
                        .with("launch_button", when (connectFailed) {
                            -2 -> "unable_to_power_on"
                            else -> "other"
                        })
                        .with("device_code", text)
                        .report()
                }
                3 -> {
                    // The flag comes from the "EXTRA_FEEDBACK_DIRECT_JUMP_SCAN_DEVICE" extra; a
                    // missing or non-Question selection is passed on as null.
                    if (directJumpToFeedbackAfterScan) {
                        FeedbackUI.getInstance().toFeedbackActivity(
                            context,
                            scannedCode,
                            intent.getSerializableExtra("SELECTTION_QUESTION") as? Question,
                            "BIND"
                        )
                    } else {
                        deviceViewModel?.toGetZendeskRequestIdBySn(text, intent.getStringExtra("bind_code"))
                    }
                }
                2 -> {
                    deviceViewModel?.requestShare(text)
                }
                4 -> {
                    // Type 4 hands the raw text back as "scan_result" and closes without any
                    // network call.
                    val intent = Intent()
                    intent.putExtra("scan_result", text)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
                else -> {

                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        scanStoppedOnStop = true
        // Stops decoding and the animation while the screen is hidden.
        stopScanAnimation()
    }

    /**
     * Restarts the scan line and decoding when the screen becomes visible again after onStop.
     */
    override fun onStart() {
        super.onStart()
        if (scanStoppedOnStop) {
            scanStoppedOnStop = false
            // Resumes only with camera permission and while no request is in flight, which the
            // visible spinner indicates.
            if (permissionHelper.isGranted(Manifest.permission.CAMERA) && pb_loading.visibility != View.VISIBLE) {
                showScanLabel()
            }
        }
    }

    /**
     * Shown for the share error code; the confirm button resumes scanning through resetScanState.
     */
    fun showCannotShareDeviceDialog() {
        CommonCornerDialog(this)
                .setMessage(R.string.admin_sharing_in_same_country)
                .setRightText(R.string.confirm)
                .setLeftText("")
                .setRightClickListener { resetScanState(this) }
                .show()
    }

    /**
     * Kept as one instance so that onDestroy can remove it with removeCallbacks.
     */
    private val scanAnimRunnable = Runnable { onLoadFinished(this) }

    private fun showScanLabel() {
        iv_scan_label.visibility = View.VISIBLE
        // Posting defers the start until the label has been laid out, which the lazy measurement
        // in scanAnim depends on.
        iv_scan_label.post { startScanAnimation(this) }
        qrcoderview?.setCanScan(true)
    }

    private fun stopScanAnimation() {
        scanAnim.cancel()
        iv_scan_label.visibility = View.INVISIBLE
        qrcoderview?.setCanScan(false)
    }

    private fun resetScanAnimAndUi() {
        // With permission, the spinner stays visible for two seconds before scanning resumes;
        // without it, the spinner is hidden and scanning stays off.
        if (permissionHelper.isGranted(Manifest.permission.CAMERA)) {
            pb_loading.postDelayed(scanAnimRunnable, 2000L)
        } else {
            pb_loading.visibility = View.GONE
        }
    }
}
