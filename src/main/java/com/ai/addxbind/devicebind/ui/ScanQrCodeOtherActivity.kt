/*
 * Scans a QR code, either live from the camera or from a picked image, and then acts on it
 * according to the integer "type" extra held in entryType: type 1 uploads bind error info, type 2
 * requests a device share, and type 3 asks the view model for a request id or opens feedback.
 * Control runs from onStart (camera permission) to showScanLabel (scanning enabled, sweep
 * animation started) to onQRCodeRead (scanning stopped, code stored in scannedCode, view model
 * called). The LiveData observers registered in doBeforeSetContentView then finish with a result,
 * send a broadcast, open the course screen, or call resetScanAnimAndUi to re-enable scanning after
 * a delay.
 */
package com.ai.addxbind.devicebind.ui

import android.Manifest
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.hardware.Camera
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts

import com.a4x.tracker_core.SpmEventType
import com.belvovia.common.CommonUtils.PermissionState
import com.belvovia.common.utils.BitmapBlurUtil
import com.belvovia.common.utils.ScreenUtils
import com.belvovia.common.utils.ViewModelUtils
import com.ai.addxbase.mvvm.BaseActivity
import com.ai.addxbase.mvvm.DeviceViewModel
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbase.view.dialog.CommonCornerDialog
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.BindTrack
import com.ai.addxbind.devicebind.base.BindCheckManager
import com.ai.addxbind.devicebind.bindTrackPV
import com.ai.addxbind.devicebind.utils.BindLogger
import com.ai.addxscancode.view.QRCodeReaderView
import com.ai.feedbackcore.Question
import com.ai.feedbackui.FeedbackUI
import com.ai.webpage.WebViewManager
import com.yzq.zxing.android.BeepManager
import sim.permission.PermissionChecker

class ScanQrCodeOtherActivity : BaseActivity(), QRCodeReaderView.OnQRCodeReadListener {

    //主要为了保存扫描到的二维码
    private var scannedCode : String? = null
    //扫描后是否直接跳转反馈页
    private var directJumpToFeedback = false

    /**
     * Creating the view also adds it to qrcoderview_root, so the first access must come after the
     * content view is set. Here that first access is in showScanLabel, stopScan or an image scan.
     */
    private val qrCodeReaderView: QRCodeReaderView by lazy {
        QRCodeReaderView(this).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            setOnQRCodeReadListener(this@ScanQrCodeOtherActivity)
            this@ScanQrCodeOtherActivity.findViewById<FrameLayout>(R.id.qrcoderview_root).addView(this)
        }
    }

    private val permissionHelper: PermissionChecker by lazy {
        PermissionChecker.newInstance(this)
    }

    private var viewModel: DeviceViewModel? = null

    /**
     * The travel distance is the parent's height minus the label's height. For example, 800 minus
     * 40 gives a 760px sweep. If the views are not measured yet and that difference is zero or
     * less, the screen width is used instead. The animator starts as soon as it is created,
     * repeats every 2 seconds without end, and fades in and out on each pass.
     */
    private val scanAnim: ObjectAnimator by lazy {
        val maxDestinationY = findViewById<ImageView>(R.id.iv_scan_label).parent.let {
            var distance =
                (it as View).measuredHeight - findViewById<ImageView>(R.id.iv_scan_label).measuredHeight
            if (distance <= 0) {
                distance = ScreenUtils.getScreenWidth(this)
            }
            distance.toFloat()
        }
        ObjectAnimator.ofPropertyValuesHolder(
            findViewById<ImageView>(R.id.iv_scan_label),
            PropertyValuesHolder.ofFloat("alpha", 0f, 1.0f, 0f),
            PropertyValuesHolder.ofFloat("translationY", 0f, maxDestinationY)
        ).apply {
            duration = 2000
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            start()
        }
    }

    /**
     * Built lazily on the first successful read and set to both beep and vibrate.
     */
    private val beepManager: BeepManager by lazy {
        BeepManager(this).apply {
            setPlayBeep(true)
            setVibrate(true)
            updatePrefs()
        }
    }

    /**
     * 跳转类型（intent 中的 type）
     */
    private var entryType = 0

    /**
     * Registered as a property initializer so registration happens before the activity reaches
     * STARTED, as the Activity Result API requires. The chosen Uri, or null if the user picks
     * nothing, goes to handleSelectedMedia.
     */
    private val pickMediaLauncher: ActivityResultLauncher<PickVisualMediaRequest> =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { item ->
            handleSelectedMedia(item)
        }

    /**
     * Type 2 opens the owner-QR article, and every other type, 0 included, opens the general one.
     * The click is tracked in every case.
     */
    private fun showCannotFindHelp(){
        when(entryType){
            1 ->{
                //跳转到添加相机外链"找不到二维码" 文章
                WebViewManager.getInstance().showArticles(this, WebViewManager.Article.CAN_NOT_FIND_QR)
            }
            2 ->{
                WebViewManager.getInstance().showArticles(this, WebViewManager.Article.CAN_NOT_FIND_OWNER_QR)
            }
            else ->{
                //跳转到添加相机外链"找不到二维码" 文章
                WebViewManager.getInstance().showArticles(this, WebViewManager.Article.CAN_NOT_FIND_QR)
            }
        }
        BindTrack.bindTrack(
            SpmEventType.CLK,
            "spmB" to "bind_share_scan_page",
            "spmC" to "bind_share_scan_click",
            "click_type" to "can_not_find_qr"
        )
    }

    /**
     * Restricts the system photo picker to images only, then records a select_img click.
     */
    private fun launchImagePicker(){
        pickMediaLauncher.launch(
            PickVisualMediaRequest(
                ActivityResultContracts.PickVisualMedia.ImageOnly
            )
        )
        BindTrack.bindTrack(
            SpmEventType.CLK,
            "spmB" to "bind_share_scan_page",
            "spmC" to "bind_share_scan_click",
            "click_type" to "select_img"
        )
    }

    private fun hideLoadingAndShowScan(){
        findViewById<ProgressBar>(R.id.pb_loading).visibility = View.GONE
        showScanLabel()
    }

    /**
     * Kept as a field so onDestroy can remove this exact instance from the progress bar's queue.
     */
    private val scanRunnable = Runnable {
        hideLoadingAndShowScan()
    }

    override fun cameraNotFound() {

    }

    /**
     * The toast shows only when the reader passes true.
     */
    override fun QRCodeNotFoundOnCamImage(isCalled: Boolean) {
        if (isCalled) {
            ScanQrActivityRunnable(this, 0).run()
        }
    }

    /**
     * Only CAMERA is requested, so the first entry is the only one read. If it is granted, the
     * permission panel is hidden and scanning starts. If not, the panel stays visible, which also
     * stops onStart from asking again.
     */
    private fun onPermissionsUpdated(permissionList: List<PermissionState>) {
        if (permissionList[0].granted) {
            showScanLabel()
            findViewById<LinearLayout>(R.id.permission_root).visibility = View.INVISIBLE
        } else {
            findViewById<LinearLayout>(R.id.permission_root).visibility = View.VISIBLE
        }
    }

    /**
     * A null uri means the picker was closed without a choice. If the compressed bitmap comes back
     * null, nothing is scanned and nothing is shown to the user.
     */
    private fun handleSelectedMedia(uri: Uri?) {
        if (uri != null) {
            BindLogger.INSTANCE.d(TAG, "Selected URI: $uri")
            BitmapBlurUtil.uriCompress2Bitmap(this, uri)?.let{
                qrCodeReaderView.scanBitmap(it)
            }
        } else {
            BindLogger.INSTANCE.d(TAG, "No media selected")
        }
    }

    /**
     * Starting the animation is posted so that it runs after the label, now visible, has been laid
     * out. This gives the lazy scanAnim a real height to measure.
     */
    private fun showScanLabel() {
        findViewById<ImageView>(R.id.iv_scan_label).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_scan_label).post(ScanQrActivityRunnable(this, 1))
        if(qrCodeReaderView != null){
            qrCodeReaderView.setCanScan(true)
        }
    }

    /**
     * Called both after a read and in onStop, so the camera stops decoding and the sweep stops
     * while a request is pending or the page is hidden.
     */
    private fun stopScan() {
        scanAnim.cancel()
        findViewById<ImageView>(R.id.iv_scan_label).visibility = View.INVISIBLE
        if(qrCodeReaderView != null){
            qrCodeReaderView.setCanScan(false)
        }
    }

    private fun startScanAnim() {
        scanAnim.start()
    }

    /**
     * With camera permission, loading stays visible for 2000 ms before scanRunnable hides it and
     * re-enables scanning. Without permission, only the loading bar is hidden.
     */
    private fun resetScanAnimAndUi() {
        if (permissionHelper.isGranted(Manifest.permission.CAMERA)) {
            findViewById<ProgressBar>(R.id.pb_loading).postDelayed(scanRunnable, 2000)
        } else {
            findViewById<ProgressBar>(R.id.pb_loading).visibility = View.GONE
        }
    }

    /**
     * Observers are registered before initData sets entryType. Each observer reads entryType when
     * a value arrives, not when it is registered.
     */
    override fun doBeforeSetContentView(savedInstanceState: Bundle?) {
        super.doBeforeSetContentView(savedInstanceState)
        // Keeps the display awake while the camera is scanning.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        viewModel = ViewModelUtils.get(DeviceViewModel::class.java, this)

        // A value's first member is the state, and its second is an error code or a payload. Types
        // 1 and 3 make the same request-id call whether the result is an error or a success. Type
        // 0 has no branch and is ignored.
        viewModel?.mScanQrInfoResult?.observe(this) {
            when (it.first) {
                DeviceViewModel.State.ERROR -> {
                    //查找id, 方便客户反馈
                    when(entryType){
                        1->{
                            viewModel?.toGetZendeskRequestIdBySn(scannedCode,intent?.getStringExtra("bind_code"))
                        }

                        2->{

                            // Code "-2014" shows the sharing dialog, and scanning resumes only
                            // after the dialog is confirmed. Any other error resumes scanning
                            // right away.
                            if(it.second == "-2014"){
                                showCannotShareDeviceDialog()
                            }else{
                                resetScanAnimAndUi()
                            }
                        }

                        3->{
                            viewModel?.toGetZendeskRequestIdBySn(scannedCode,intent?.getStringExtra("bind_code"))
                        }
                    }

                }
                DeviceViewModel.State.SUCCESS -> {

                    when(entryType){
                        1->{
                            viewModel?.toGetZendeskRequestIdBySn(scannedCode,intent.getStringExtra("bind_code"))
                        }

                        2->{
                            findViewById<ProgressBar>(R.id.pb_loading).visibility = View.GONE
                            // The broadcast is limited to this app's own package. After it is
                            // sent, the page returns RESULT_OK and closes.
                            context.sendBroadcast(Intent("$packageName.action.global.SCAN_SHARED_QR_SUCCESS").apply {
                                `package` = packageName
                            })
                            setResult(RESULT_OK)
                            finish()
                        }

                        3->{
                            viewModel?.toGetZendeskRequestIdBySn(scannedCode,intent.getStringExtra("bind_code"))

                        }
                    }
                }
                DeviceViewModel.State.LOADING -> {
                    findViewById<ProgressBar>(R.id.pb_loading).visibility = View.VISIBLE
                }
                else -> {}
            }
        }

        // On error, a toast is shown and scanning resumes. On success, the second member is passed
        // on as the SN update value and as the request id.
        viewModel?.mDeviceModeNoResult?.observe(this) {
            when (it.first) {
                DeviceViewModel.State.ERROR -> {
                    ToastUtils.showShort(R.string.shared_invalid_qr_code)
                    resetScanAnimAndUi()
                }
                DeviceViewModel.State.SUCCESS -> {

                    when(entryType){
                        3->{
                            // Type 3 returns the scanned text under "result" and finishes. If the
                            // code is empty, scanning restarts instead.
                            if(!scannedCode.isNullOrEmpty()) {
                                BindCheckManager.get().updateSNIfInBindFlow(scannedCode!!, it.second)
                                //返回给绑定页面的二维码内容
                                val intent = Intent().apply {
                                    putExtra("result", scannedCode)
                                }
                                setResult(RESULT_OK, intent)
                                finish()
                            }else{
                                resetScanAnimAndUi()
                            }
                        }else->{
                        // Other types open the course screen and leave this page open underneath
                        // it.
                        if(!scannedCode.isNullOrEmpty()) {
                            BindCheckManager.get().updateSNIfInBindFlow(scannedCode!!, it.second)
                        }
                        findViewById<ProgressBar>(R.id.pb_loading).visibility = View.GONE
                        jumpToCourse(this,it.second,scannedCode, intent.getStringExtra("PAGE_ACTION_FROM")?:"")
                    }
                    }
                }
                DeviceViewModel.State.LOADING -> {
                    findViewById<ProgressBar>(R.id.pb_loading).visibility = View.VISIBLE
                }
                else -> {}
            }
        }

    }

    override fun getLayoutId2() = R.layout.activity_scan_qr_code_other

    override fun isTranslucentStatusPage() = true

    /**
     * entryType defaults to 0 when no "type" extra is present. In that case neither UI branch
     * below runs and the layout's default texts stay.
     */
    override fun initData() {
        directJumpToFeedback = intent.getBooleanExtra("EXTRA_FEEDBACK_DIRECT_JUMP_SCAN_DEVICE", false)
        BindLogger.INSTANCE.d(TAG, "mDirectJumpToFeedbackAfterScan---${directJumpToFeedback}")
        entryType = intent.getIntExtra("type",0)
        intent.getIntExtra("connect_failed_desc", 0)
        findViewById<LinearLayout>(R.id.no_qr_code).setOnClickListener(ScanQrActivityClickListener(this, 0))

        when(intent.getIntExtra("type",0)){
            1->{
                findViewById<TextView>(R.id.title_tv).text = getString(R.string.scan_camera_qr_code)
                findViewById<TextView>(R.id.content_tv).visibility = View.INVISIBLE
                findViewById<LinearLayout>(R.id.no_qr_code).visibility = View.INVISIBLE

            }
            2->{
                findViewById<TextView>(R.id.content_tv).text = getString(R.string.share_scan_qr_content)
                findViewById<TextView>(R.id.scan_help).text = getString(R.string.can_not_find_qr_code)
            }
        }

        findViewById<ImageView>(R.id.back).setOnClickListener { onBackPressedDispatcher.onBackPressed() }

        findViewById<ImageView>(R.id.choose_qr_code).setOnClickListener(ScanQrActivityClickListener(this, 3))

        bindTrackPV("bind_share_scan_page")
    }

    /**
     * Passes requestId under "requestid", along with the serial number and the originating page
     * action.
     */
    fun jumpToCourse(context: Context, requestId: String?,serialNumber: String?, fromPageAction: String?) {
        val intent = Intent(context, BindDeviceCourseActivity::class.java)
        intent.putExtra("serialNumber", serialNumber)
        intent.putExtra("requestid", requestId)
        intent.putExtra("PAGE_ACTION_FROM", fromPageAction)
        context.startActivity(intent)
    }

    /**
     * Only request code 5 is handled. Missing data or a missing EXTRA_MEDIA_URI string ends the
     * method quietly, and the path string is scanned directly.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 5) {
            BindLogger.INSTANCE.d(TAG, "data = $data")
            if (data == null) return
            BindLogger.INSTANCE.d(TAG, "imagePath 1")
            val imagePath = data.getStringExtra("EXTRA_MEDIA_URI")?: return
            BindLogger.INSTANCE.d(TAG, "imagePath $imagePath")
            qrCodeReaderView.scanBitmap(imagePath)
        }
    }

    /**
     * Removes any pending delayed reset so it cannot touch the views after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        findViewById<ProgressBar>(R.id.pb_loading).removeCallbacks(scanRunnable)
        beepManager.close()
    }

    override fun onQRCodeRead(text: String?, points: ByteArray?, parameters: Camera.Parameters?) {
        BindLogger.INSTANCE.e(TAG, "result : $text")
        // An empty result returns before stopScan, so scanning keeps running.
        if ( TextUtils.isEmpty(text)) return
        //扫描到二维码，停止动画与扫描
        stopScan()
        beepManager.playBeepSoundAndVibrate()
        //拿到二维码扫描到的结果
        scannedCode = text
        when(entryType){
            1 ->{
                // A fault type of -2 is tracked as "unable_to_power_on", and every other value is
                // tracked as "other".
                viewModel?.uploadBindErrorInfo(text!!,intent.getIntExtra("connect_failed_desc", 0))
                val faultType = intent.getIntExtra("connect_failed_desc", 0)

                BindTrack.TrackEventBuilder("addCamera_scanCamCode_show")
                    .with("launch_button",if(faultType == -2)"unable_to_power_on" else "other")
                    .with("device_code",text)
                    .report()
            }
            2 ->{
                viewModel?.requestShare(text!!)
            }
            3->{
                // The direct-jump path opens feedback with the scanned code. A SELECTTION_QUESTION
                // extra that is not a Question is passed on as null. No request is made here, and
                // scanning stays stopped.
                if(directJumpToFeedback){
                    FeedbackUI.getInstance().toFeedbackActivity(context, scannedCode,intent.getSerializableExtra("SELECTTION_QUESTION") as? Question,"BIND")
                }else{
                    viewModel?.toGetZendeskRequestIdBySn(text,intent.getStringExtra("bind_code"))
                }


            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Asks for permission only while the permission panel is hidden. Together with onStop,
        // this re-enables scanning every time the page returns to the foreground.
        if (findViewById<LinearLayout>(R.id.permission_root).visibility != View.VISIBLE) {
            permissionHelper.requestPermissionsSkipRationale(
                arrayOf(Manifest.permission.CAMERA),
                findViewById<TextView>(R.id.tv_open_permission)
            ) {
                onPermissionsUpdated(it)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        stopScan()
    }

    companion object Launcher {
        /** The companion itself, for callers that name it. */
        val launcher
            get() = this
        val shareQrHelper
            get() = this

        // Entry points of the page's click listeners and posted tasks.
        @JvmStatic internal fun onMoreClick(a: ScanQrCodeOtherActivity) = a.showCannotFindHelp()
        /** Scans again after the loading pause. */
        @JvmStatic internal fun onScanTypeClick(a: ScanQrCodeOtherActivity) = a.resetScanAnimAndUi()
        @JvmStatic internal fun onGalleryClick(a: ScanQrCodeOtherActivity) = a.launchImagePicker()
        @JvmStatic internal fun showNotFoundHint(a: ScanQrCodeOtherActivity) = ToastUtils.showShort(R.string.no_qr_code)
        @JvmStatic internal fun startScanAnimation(a: ScanQrCodeOtherActivity) = a.startScanAnim()


        /**
         * Opens type 1 with no bind_code, so any request-id calls receive a null code.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, ScanQrCodeOtherActivity::class.java).apply {
                putExtra("type", 1)
            })
        }

        /**
         * Reuses the caller's intent, so all of its extras are carried over before the class and
         * type 2 are set.
         */
        fun startShareQr(context: Context,intent: Intent) {
            intent.setClass(context, ScanQrCodeOtherActivity::class.java)
            intent.putExtra("type", 2)
            context.startActivity(intent)
        }

        /**
         * Type 1 launch that also carries the fault type, which is read in onQRCodeRead, along
         * with the bind_code and the page action that are used later by the observers.
         */
        fun startWhenConnectFailed(
            context: Context,
            faultConnectType: Int,
            operaId: String,
            fromPageAction: String
        ) {
            context.startActivity(Intent(context, ScanQrCodeOtherActivity::class.java).apply {
                putExtra("connect_failed_desc", faultConnectType)
                putExtra("type", 1)
                putExtra("bind_code", operaId)
                putExtra("PAGE_ACTION_FROM", fromPageAction)

            })
        }
    }

    /**
     * Confirming the dialog is the only way to resume scanning after error "-2014".
     */
    fun showCannotShareDeviceDialog(){
        CommonCornerDialog(this)
            .setMessage(R.string.admin_sharing_in_same_country)
            .setConfirmText(R.string.confirm)
            .setRightClickListener { resetScanAnimAndUi() }
            .show()
    }

}
