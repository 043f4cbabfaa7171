package com.ai.addxvideo.addxvideoplay

import android.app.Activity
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.belvovia.common.utils.ActivityUiUtil
import com.belvovia.common.utils.BitmapBlurUtil
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.NetworkUtil
import com.belvovia.common.utils.NetworkUtils
import com.ai.addx.model.DeviceBean
import com.ai.addxbase.AppContextHolder
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbase.view.dialog.CommonCornerDialog
import com.ai.addxbase.view.dialog.CustomLayoutDialog
import com.ai.addxvideo.addxvideoplay.addxplayer.PlayerEventListener

/**
 * Base video view. Full screen is entered by moving this view out of its normal parent and into
 * the Activity's content view.
 */
abstract class AddxBaseVideoView : FrameLayout, ActivityViewCallback, PlayerEventListener, View.OnClickListener,
    View.OnTouchListener {

    val logTag: String

    var deviceBean: DeviceBean? = null

    @Volatile
    var isFullScreen = false

    private var activity: Activity? = null

    private var videoViewListener: VideoViewListener? = null

    // 隐藏控件的延时任务
    private val hideControlsRunnable: Runnable

    // 缩略图（可选）
    var thumbImage: ImageView? = null

    private var ivErrorThumb: ImageView? = null

    // 播放按钮
    open var startBtn: ImageView? = null

    lateinit var startBtnAction: () -> Unit

    // 视频容器
    var surfaceContainer: ViewGroup? = null

    var renderView: SurfaceView? = null
    private var mBitmap: Bitmap? = null

    // 正常情况下本View的父layout，用于全屏切换
    var mThisVideoViewParentInNormalLayout: ViewGroup? = null

    var mSystemUiVisibility: Int = 0

    // 网速展示ui
    var tvDownloadSpeed: TextView? = null

    var soundBtn: ImageView? = null

    protected var tvErrorTips: TextView? = null

    open var tvErrorButton: TextView? = null

    open var tvErrorButtonLeft: TextView? = null

    open var tvErrorButtonCenter: View? = null

    var tvUnderLineErrorBtn: TextView? = null

    var weakSupportMagicPix = false

    var supportAutoSwitch = false

    var showAutoTips = false

    var showMagicPix = false

    @Volatile
    var isSavingRecording = false

    open fun setThumbImageInternal(needBlur:Boolean){

        LogUtils.d(logTag, "setThumbImageInternal---mBitmap:${mBitmap==null}--name:${deviceBean?.deviceName}" +
                "-----needBlur=${needBlur}")

        // Sleep state wins over both the blurred and the plain thumbnail. The same image goes to
        // the thumbnail and to the error thumbnail.
        if(deviceBean?.isDeviceSleep()==true&&needShowSleepState()){
            thumbImage?.setImageResource(com.ai.addxvideo.R.drawable.live_sleep_bg)
            ivErrorThumb?.setImageResource(com.ai.addxvideo.R.drawable.live_sleep_bg)
            LogUtils.d(logTag, "live_sleep_bg show")
        }else if(needBlur){
            var activity:FragmentActivity?=null
           if(this.activity is FragmentActivity){
               activity= this.activity as FragmentActivity?
           }
            // Blurring needs a live FragmentActivity. Without one, or without a bitmap, both
            // thumbnails keep whatever image they had.
            if(activity!=null&&!activity!!.isDestroyed){
                val source = mBitmap
                if (source != null) {
                    val bitmap = BitmapBlurUtil.blurBitmap(activity!!, source, 16F, 2)
                    LogUtils.d(logTag, "setImageBitmap show blur")
                    thumbImage?.setImageBitmap(bitmap)
                    ivErrorThumb?.setImageBitmap(bitmap)
                }
            }

        }else{
            // Unlike the blur branch, a null mBitmap here clears both image views.
            LogUtils.d(logTag, "setImageBitmap show ------------》")
            thumbImage?.setImageBitmap(mBitmap)
            ivErrorThumb?.setImageBitmap(mBitmap)
        }
    }

    private var dialog:CustomLayoutDialog?=null
    open fun showMagicPixDialog() {
        if(activity==null){
            return
        }
        // The dialog is built once and reused. isReminder keeps its value between shows.
        if(dialog==null){
            dialog=CustomLayoutDialog
                .Builder(activity!!)
                .layout(com.ai.addxbase.R.layout.dialog_common_reminder_tips)
                .textColor(
                    com.ai.addxvideo.R.id.right,
                    ContextCompat.getColor(context, com.ai.addxvideo.R.color.theme_color)
                )
                .click(com.ai.addxvideo.R.id.right) { _, dialog ->
                    dialog.dismiss()
                    // Stores the inverse of the checkbox, so a checked box turns the popup off.
                    // Both buttons save it.
                    AppPreferences.getInstance(context).setMagicPixWeakSupportPop(!isReminder)
                    confirmSupportWeak()
                }
                .click(
                    com.ai.addxvideo.R.id.left
                ) { _, dialog ->
                    AppPreferences.getInstance(context).setMagicPixWeakSupportPop(!isReminder)
                    dialog.dismiss()
                }
                .click(
                    com.ai.addxvideo.R.id.ll_checkbox
                ) { v, _ ->
                    isReminder = !isReminder
                    val iv_checkbox = v.findViewById<ImageView>(com.ai.addxvideo.R.id.iv_checkbox)
                    iv_checkbox.setImageResource(
                        if (isReminder) {
                            com.base.resmodule.R.mipmap.library_item_checked
                        } else {
                            com.base.resmodule.R.mipmap.library_item_unchecked
                        },
                    )
                }
                .show()
        }
        dialog?.show()

    }

    /**
     * Shown at most once. The flag is cleared after the first toast, and only on mobile data
     * without Wi-Fi.
     */
    fun showNetWorkToast() {
        if(NetworkUtil.isMobileData(AppContextHolder.getInstance().mContext)&&
            !NetworkUtils.isWifiConnected(AppContextHolder.getInstance().mContext)){
            if(AppPreferences.getInstance(activity).showNetworkDialog()){
                ToastUtils.showShort(com.ai.addxvideo.R.string.pay_attention_data)
                AppPreferences.getInstance(activity).setShowNetworkDialog(false)
            }
        }
    }

    fun showToOpenReceiveVoiceDialog() {
        // Needs a non-null activity, otherwise this throws.
        CommonCornerDialog(activity!!)
            .setMessage(com.ai.addxvideo.R.string.unmute_failed_content_guest)
            .setLeftTextInVisable()
            .setRightText(com.ai.addxvideo.R.string.ok)
            .show()
    }

    // 切换到全屏：把本View从原父布局移到Activity的content下并横屏
    @Synchronized
    open fun startFullScreen(reverseLandscape: Boolean) {
        LogUtils.d(logTag, "startFullScreen---name:${deviceBean?.deviceName}")
        // A repeat call, or a call before an activity is set, does nothing but log an error.
        if (!isFullScreen && activity != null) {
            // deviceBean must be set by now. The listener hears about full screen before the flag
            // flips.
            videoViewListener?.onFullScreenStateChange(true, deviceBean!!)
            isFullScreen = true
            // Saved before the full-screen flags are applied so the previous system UI state can
            // be restored.
            mSystemUiVisibility = activity!!.window.decorView.systemUiVisibility
            applyFullScreenUiFlags()
            ActivityUiUtil.hideSupportActionBar(activity, true, true)
            hideNavKey()
            if (reverseLandscape) {
                ActivityUiUtil.scanForActivity(activity).requestedOrientation =
                    ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
            } else {
                ActivityUiUtil.scanForActivity(activity).requestedOrientation =
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
            // Remember the normal parent for the way back. The view must leave it before joining
            // content, since a view can have only one parent.
            if (parent != null) {
                mThisVideoViewParentInNormalLayout = parent as ViewGroup
                mThisVideoViewParentInNormalLayout?.removeView(this)
            }
            // The render view is detached and re-added to the same container, now filling it.
            // onRenderViewDetached runs in between.
            surfaceContainer?.removeView(renderView)
            onRenderViewDetached()
            renderView?.let {
                surfaceContainer?.addView(
                    it,
                    FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                )
            }
            val content = activity!!.findViewById<View>(android.R.id.content) as ViewGroup
            // Siblings are hidden before this view is added, so this view stays visible. INVISIBLE
            // keeps their layout for when they are shown again.
            if (content.childCount > 0) {
                val childCount = content.childCount
                for (i in 0 until childCount) {
                    content.getChildAt(i)?.visibility = View.INVISIBLE
                }
            }
            content.addView(
                this,
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            )
            // Cancel the pending hide and reset the flag so showControls starts a fresh
            // DEFAULT_SHOW_TIME countdown.
            if (mShowing) {
                removeCallbacks(hideControlsRunnable)
                mShowing = false
                showControls(DEFAULT_SHOW_TIME)
            }
            // Entering full screen starts playback through the start button when idle and allowed.
            if (!isPlaying() && !isPrepareing() && canTryPlay()) {
                startBtn?.callOnClick()
            }
            return
        }
        LogUtils.e(
            logTag,
            "startFullScreen------not reset startFullScreen mIsFullScreen:" + isFullScreen +
                    ", activityContext:" + activity
        )
    }
}
