/*
 * Drives a camera QR-code scanning screen that subclasses complete by supplying titles and
 * handleResult. Scanning starts once the camera permission is granted or the loading task fires:
 * startScanning shows the scan label, lets the reader view scan, and posts a ScanRunnable chain
 * that starts the animation. A non-empty read stops scanning, beeps and vibrates, then hands the
 * text over. Images chosen from the system picker go through handleSelectedUri to the same reader
 * view. Companion extension functions give ScanRunnable and ScanClickListener access to private
 * members, while onStop and onDestroy undo scanning and the delayed loading task.
 */
package com.ai.addxscancode.view

import android.Manifest
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Intent
import android.graphics.Bitmap
import android.hardware.Camera
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts

import com.belvovia.common.CommonUtils.PermissionState
import com.belvovia.common.utils.BitmapBlurUtil
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.ScreenUtils
import com.ai.addxbase.mvvm.BaseActivity
import com.ai.addxbase.util.ToastUtils
import com.ai.addxscancode.R
import com.yzq.zxing.android.BeepManager
import sim.permission.PermissionChecker

/**
 * 核心内容 扫码，相册选择照片二维码，关闭页面
 */
abstract class ScanQrCodeBaseActivity : BaseActivity(), QRCodeReaderView.OnQRCodeReadListener {

    /**
     * Extensions declared here sit inside the class, so outside callers can use them to reach
     * private members such as qrcoderview, scanAnim and pickMediaLauncher.
     */
    companion object {

        /**
         * Equals ScanRunnable.MODE_HIDE_LOADING_START_SCAN (0), so when hideLoadingTask runs it
         * hides pb_loading and starts scanning.
         */
        const val MODE_DEFAULT = 0

        /** The picked image of ScanResultCallback. */
        @JvmStatic
        fun onImagePicked(activity: ScanQrCodeBaseActivity, uri: Uri?) = activity.handleSelectedUri(uri)

        /** The camera permission states of ScanResultCallback. */
        @JvmStatic
        fun onImagesPicked(activity: ScanQrCodeBaseActivity, permissions: List<PermissionState>) =
            activity.onPermissionResult(permissions)

        /**
         * 处理选择的文件
         *
         * @param uri
         */
        fun ScanQrCodeBaseActivity.handleSelectedUri(uri: Uri?) {
            // A null URI means the picker closed with nothing chosen, and it is only logged.
            if (uri != null) {
                LogUtils.d(tag, "Selected URI: $uri")
                val bitmap: Bitmap? = BitmapBlurUtil.uriCompress2Bitmap(this, uri)
                // If the image cannot be turned into a bitmap, nothing is scanned and no message
                // is shown.
                if (bitmap != null) {
                    //去查询
                    qrcoderview.scanBitmap(bitmap)
                }
            } else {
                LogUtils.d(tag, "No media selected")
            }
        }


        /**
         * 权限申请的 状态
         *
         * @param permissions
         */
        fun ScanQrCodeBaseActivity.onPermissionResult(permissions: List<PermissionState>) {
            // Only the first entry is read, so the list must hold at least one state, the camera
            // permission; granted hides the permission panel and starts scanning, otherwise the
            // panel is shown.
            if (permissions[0].granted) {
                startScanning()
                findViewById<View>(R.id.permission_root).visibility = View.INVISIBLE
            } else {
                findViewById<View>(R.id.permission_root).visibility = View.VISIBLE
            }
        }

        /**
         * 隐藏加载动画并开始
         */
        fun ScanQrCodeBaseActivity.hideLoadingAndStart() {
            findViewById<View>(R.id.pb_loading).visibility = View.GONE
            startScanning()
        }


        /**
         * 开始扫码动画
         */
        fun ScanQrCodeBaseActivity.startScanAnim() {
            scanAnim.start()
        }


        /**
         * 打开系统图片选择器
         */
        fun ScanQrCodeBaseActivity.launchImagePicker() {
            pickMediaLauncher.launch(
                PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
            )
        }


    }


    //~~~~~~~~~~~~~~~~~~~~ATTR~~~~~~~~~

    private val qrcoderview: QRCodeReaderView by lazy {
        // Built on first access and added to qrcoderview_root at that moment, so it must not be
        // touched before the layout is set; it reports reads back to this activity.
        QRCodeReaderView(this).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            setOnQRCodeReadListener(this@ScanQrCodeBaseActivity)
            this@ScanQrCodeBaseActivity.findViewById<FrameLayout>(R.id.qrcoderview_root).addView(this)
        }
    }

    private val permissionHelper by lazy {
        PermissionChecker.newInstance(this)
    }

    /**
     * Scan animator
     * 二维码扫描动画
     */
    private val scanAnim by lazy {
        findViewById<ImageView>(R.id.iv_scan_label).run {
            // Travel distance is the parent's measured height minus the label's, e.g. 800 - 20 =
            // 780 px; before layout both can be 0, so the screen width is used instead.
            var availableHeight =
                (parent as View).measuredHeight - measuredHeight
            if (availableHeight <= 0) {
                availableHeight = ScreenUtils.getScreenWidth(this@ScanQrCodeBaseActivity)
            }

            val alphaAnimation =
                PropertyValuesHolder.ofFloat("alpha", 0f, 1f, 0f)
            val translationAnimation = PropertyValuesHolder.ofFloat(
                "translationY", 0f, availableHeight.toFloat()
            )
            ObjectAnimator.ofPropertyValuesHolder(
                this, alphaAnimation, translationAnimation
            ).apply {
                // Each 2 s pass fades the label in and out while sliding it down, then restarts
                // from the top with no end until cancelled.
                duration = 2000
                repeatMode = ObjectAnimator.RESTART
                repeatCount = ObjectAnimator.INFINITE
                // The animator starts as soon as the lazy value is first built.
                start()
            }
        }

    }


    /**
     * 图片选择
     */
    private val pickMediaLauncher =
        registerForActivityResult(
            ActivityResultContracts.PickVisualMedia(),
            ScanResultCallback(this)
        )

    /**
     * 去掉加载loading
     */
    private val hideLoadingTask = ScanRunnable(this, MODE_DEFAULT)

    /**
     * Read in initData: a null subTitle or bottomTitle hides its view.
     */
    abstract var bottomTitle: String?
    abstract var title: String?
    abstract var subTitle: String?


    final override fun setupStatusBar(savedInstanceState: Bundle?) {
        // After the base setup, the window is kept awake for as long as this page is shown.
        super.setupStatusBar(savedInstanceState)
        //要求不能息屏
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }


    final override fun getLayoutId(): Int = R.layout.activity_scan_qr_code

    final override fun initData() {
        findViewById<View>(R.id.back).setOnClickListener(ScanClickListener(this, ScanClickListener.MODE_FINISH))
        findViewById<TextView>(R.id.title_tv).text = title
        val subTitle = this.subTitle
        if (subTitle != null) {
            findViewById<TextView>(R.id.content_tv).text = subTitle
            findViewById<View>(R.id.content_tv).visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the subtitle's space in the layout, whereas a missing bottomTitle
            // below removes bottom_layout with GONE.
            findViewById<View>(R.id.content_tv).visibility = View.INVISIBLE
        }
        val bottomTitle = this.bottomTitle
        if (bottomTitle != null) {
            findViewById<View>(R.id.bottom_layout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.scan_help).text = bottomTitle
        } else {
            findViewById<View>(R.id.bottom_layout).visibility = View.GONE
        }
        findViewById<View>(R.id.choose_qr_code).setOnClickListener(
            ScanClickListener(this, ScanClickListener.MODE_SHOW_GALLERY)
        )
    }


    final override fun isTranslucentStatusPage(): Boolean {
        return true
    }


    final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Only this request code is handled; its result carries the image location as a string
            // extra, and missing data or a missing extra returns without scanning.
            5 -> {
                data ?: return
                val mediaUri = data.getStringExtra("EXTRA_MEDIA_URI") ?: return
                qrcoderview.scanBitmap(mediaUri)
            }
        }
    }

    /**
     * 生命周期调用
     */
    final override fun onDestroy() {
        super.onDestroy()
        // Removes the delayed task posted by resetScanAnimAndUi so it cannot run against a
        // destroyed activity.
        findViewById<View>(R.id.pb_loading).removeCallbacks(hideLoadingTask)
        mBeepManager.close()
    }

    /**
     * 可以复写的一些操作
     *
     */
    override fun cameraNotFound() {
    }


    override fun onQRCodeRead(text: String?, points: ByteArray?, params: Camera.Parameters?) {
        LogUtils.e(tag, "result : $text")
        // Null or empty results are ignored; scanning stops before handleResult so no further
        // frame triggers another beep or result while the subclass reacts.
        if (!TextUtils.isEmpty(text)) {
            //停止扫码
            stopScanning()
            //播放声音
            mBeepManager.playBeepSoundAndVibrate()
            //处理不同的结果
            text?.let { handleResult(it) }
        }
    }

    /**
     * 处理结果
     * 交给子类实现
     * @param text
     */
    abstract fun handleResult(text: String)

    final override fun onStart() {
        super.onStart()
        // While the permission panel is visible the request is skipped, so a denied page does not
        // ask again every time it returns to the foreground.
        if (findViewById<View>(R.id.permission_root).visibility != View.VISIBLE) {
            permissionHelper.requestPermissionsSkipRationale(
                arrayOf(Manifest.permission.CAMERA),
                findViewById<TextView>(R.id.tv_open_permission),
                ScanResultCallback(this)
            )
        }
    }

    final override fun onStop() {
        super.onStop()
        // Scanning is turned off while hidden and resumes only through a later startScanning call.
        stopScanning()
    }

    /**
     * 重置扫码动画 查看是否有权限
     *
     */
    fun resetScanAnimAndUi() {
        // With camera access the loading spinner stays for 2000 ms before hideLoadingTask removes
        // it and starts scanning; without access the spinner is hidden at once and nothing starts.
        if (permissionHelper.isGranted(Manifest.permission.CAMERA)) {
            findViewById<View>(R.id.pb_loading)
                .postDelayed(hideLoadingTask, 2000)
        } else {
            findViewById<View>(R.id.pb_loading).visibility = View.GONE
        }
    }


    /**
     * 开始扫码
     *
     */
    private fun startScanning() {
        //界面显示
        findViewById<View>(R.id.iv_scan_label).visibility = View.VISIBLE
        // Posting defers the animation start until queued work such as layout has run, so scanAnim
        // can measure real heights; ScanRunnable posts once more on rl_rect before starting it.
        findViewById<View>(R.id.iv_scan_label).post(
            ScanRunnable(this@ScanQrCodeBaseActivity, ScanRunnable.MODE_POST_START_SCAN)
        )
        //回调置为真
        if (qrcoderview != null) {
            qrcoderview.setCanScan(true)
        }
    }

    /**
     * 停止扫码
     *
     */
    private fun stopScanning() {
        //界面的状态
        scanAnim.cancel()
        findViewById<View>(R.id.iv_scan_label).visibility = View.INVISIBLE
        //回调置为假
        if (qrcoderview != null) {
            qrcoderview.setCanScan(false)
        }
    }


    /**
     * 声响
     */
    private val mBeepManager by lazy {
        // Created on the first successful read; beep and vibration are both enabled before
        // updatePrefs applies them.
        BeepManager(this).apply {
            setPlayBeep(true)
            setVibrate(true)
            updatePrefs()
        }
    }

    /**
     * 寻找有无二维码
     * @param notFound 没有找到二维码
     */
    override fun QRCodeNotFoundOnCamImage(notFound: Boolean) {
        // Only a true flag shows the no-QR-code toast.
        if (notFound) {
            ToastUtils.showShort(R.string.no_qr_code)
        }
    }

}
