package com.ai.addxvideo.addxvideoplay

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.belvovia.common.utils.LogUtils
import com.ai.addx.model.DeviceBean
import com.ai.addxbase.AccountManager
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.util.AppUtils
import com.ai.addxvideo.R
import com.ai.addxvideo.addxvideoplay.addxplayer.PlayerEventListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import rx.subscriptions.CompositeSubscription

abstract class AddxBaseVideoView(context: Context) : FrameLayout(context), AddxVideoCallback,
    PlayerEventListener, View.OnClickListener, View.OnTouchListener {

    private var job: kotlinx.coroutines.dzees_1765941990_00OOO00o? = null

    private var deviceBean: DeviceBean? = null

    private var activity: Activity? = null

    @Volatile
    private var isRecording: Boolean = false

    private var thumbImage: ImageView? = null

    private var tvErrorTips: TextView? = null

    private var errorLayout: ViewGroup? = null

    private var loadingLayout: LinearLayout? = null

    private var recordIcon: ImageView? = null

    private var freeLicenseLimitView: View? = null

    private var recordTimeText: TextView? = null

    private var mRecordAndShotLL: ViewGroup? = null

    private val subscriptions = CompositeSubscription()

    /**
     * SupervisorJob keeps one failed child from cancelling the other jobs in this IO scope.
     */
    private val workScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    internal val logTag: String = javaClass.simpleName

    @Volatile
    private var isFullScreen: Boolean = false

    private var currentState: Int = 0

    protected open fun changeUIToPlaying() {
        LogUtils.d(
            logTag,
            "changeUIToPlaying, mIsFullScreen= $isFullScreen" + "-----name:" + deviceBean?.deviceName
        )

        // Overlays are cleared so the video shows. freeLicenseLimitView is GONE, so it gives up
        // its space, while the others keep theirs.
        thumbImage?.visibility = View.INVISIBLE
        loadingLayout?.visibility = View.INVISIBLE
        errorLayout?.visibility = View.INVISIBLE
        freeLicenseLimitView?.visibility = View.GONE

        // In full screen the start button and the record/shot bar are hidden. In windowed mode
        // they are shown.
        if (!isFullScreen) {
            var imgStartVideo = getStartBtn()
            imgStartVideo?.visibility = View.VISIBLE
            mRecordAndShotLL?.visibility = View.VISIBLE
        } else {
            var imgStartVideo = getStartBtn()
            imgStartVideo?.visibility = View.INVISIBLE
            mRecordAndShotLL?.visibility = View.INVISIBLE
        }
        // removeCallbacks runs on this view's own queue, while the action is posted through
        // AppUtils.httpClient. START_SHOW_SPAN starts at 0, so unless it is changed,
        // startBtnAction runs on the next turn of that queue.
        removeCallbacks(startBtnAction)
        AppUtils.httpClient.postDelayed(startBtnAction, START_SHOW_SPAN)
    }

    @Volatile
    private var savingRecording: Boolean = false

    protected fun isRecordingVideo(): Boolean {
        return isRecording
    }

    protected open fun getErrorLayoutId(): Int {
        // The error page layout is picked from isFullScreen at the time of the call.
        return if (isFullScreen) {
            R.layout.live_plager_full_error_page
        } else {
            R.layout.live_plager_no_full_error_default_page
        }
    }

    private var startBtnAction: () -> Unit = {}

    private var START_SHOW_SPAN = 0L

    protected open fun onHideNavKey() {
        hideNavKey()
    }

    /**
     * delayMillis is not used here, and the base version hides at once.
     */
    protected open fun onHideNavKeyDelayed(delayMillis: Long) {
        hideNavKey()
    }

    /**
     * This is the Main-thread counterpart of workScope, with the same SupervisorJob isolation.
     */
    private val scope =
        CoroutineScope(
            Dispatchers.Main + SupervisorJob()
        )

    /**
     * Description 停止录制
     * */
    protected fun stopRecordVideo() {
        // This only acts while recording and no save is under way. Both early exits log the same
        // message.
        if (isRecording) {
            if (recordIcon?.isEnabled == false) {
                LogUtils.d("stopRecordVideo------------没有正在录制或者保存还没有完成")
                return
            }
            // 防止重复点
            if (!savingRecording) {
                // The flag is set before stopRecord() so a second tap during the save returns
                // early. This method never clears it.
                savingRecording = true
                recordIcon?.isEnabled = false
                recordTimeText?.visibility = View.INVISIBLE
                getIAddxPlayer()?.stopRecord()
                return
            }
        }
        LogUtils.d("stopRecordVideo------------没有正在录制或者保存还没有完成")
    }


    private var needCheck4GVIP: Boolean = true


    protected open fun changeUIToError(opt: Int?) {
        LogUtils.d(logTag, "AddxWebRtc------changeUIToError-opt is:$opt")

        // Codes not listed fall to else. The error layout is still shown below with whatever
        // content it held before.
        when (opt) {
            -40002 -> {
                setErrorInfo(
                    errorStr = R.string.camera_not_activated,
                    imgResId = R.mipmap.live_error_unactivated
                )
            }

            -40004 -> {
                setErrorInfo(
                    R.string.camera_sleep, R.mipmap.ic_sleep_main_live, true, R.string.camera_wake_up,
                    deviceBean?.isAdmin ?: false, null, false
                )
                // The !! calls require activity and deviceBean to be set before a -40004 code
                // arrives.
                activity!!.getString(R.string.sleeping).let {
                    // An admin sees only the sleeping text. Other users also get the admin wake-up
                    // hint, after a blank line.
                    if (it.isNotEmpty() && (deviceBean?.isAdmin)!!) {
                        tvErrorTips?.text = it
                    } else {
                        tvErrorTips?.text =
                            it + "\n\n" + GlobalSwap.instance.resConfig(R.string.admin_wakeup_camera).configDevice()
                    }
                }
            }

            -40001 -> {
                setErrorInfo(
                    R.string.error_2002, R.mipmap.live_error__no_access, null, null, null, R.string.refresh
                )

            }

            -40005 -> {
                setErrorInfo(R.string.low_power, R.mipmap.lowpowershutdown)
            }

            -40007 -> {
                setErrorInfo(R.string.camera_off_solar, R.mipmap.lowpowershutdown)
            }

            -40005 -> {
                setErrorInfo(R.string.turned_off, R.mipmap.shutdown)
            }

            -40000 -> {
                setErrorInfo(
                    R.string.camera_poor_network, R.mipmap.live_offline, null, R.string.help, true, null, false,
                    null, R.string.reconnect, true,
                    ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.video_error_step_bg,
                        null
                    ),
                    ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.bg_fill_02_white_corners_8,
                        null
                    )
                )
            }
            -40020 -> {
                val needForceOta = deviceBean?.needForceOta()
                // The user counts as admin only when adminId is non-null and equals the current
                // userId. A null deviceBean also gives false.
                val isAdminUser = deviceBean?.let {
                    val adminId = it.adminId
                    val userId = AccountManager.getInstance().userId
                    adminId != null && adminId == userId
                } ?: false
                if (isAdminUser) {
                    // needForceOta is null when deviceBean is null, so this branch requires
                    // deviceBean.
                    if (!needForceOta!!) {
                        if (deviceBean?.needBuySim4gPlan() == true) {
                            setErrorInfo(
                                R.string.cam_no_data_plan_admin_user, null, false, null, null, null, false, null,
                                R.string.subscribe_btn, true,
                                ResourcesCompat.getDrawable(
                                    resources,
                                    R.drawable.video_error_step_bg,
                                    null
                                )
                            )
                            // The early return skips the shared tail below. errorLayout is not
                            // made visible, loadingLayout is left as it was, and nav keys are not
                            // hidden.
                            return
                        } else {
                            setErrorInfo(
                                R.string.fireware_need_update_tips, R.mipmap.ic_video_device_upgrade, null, R.string.update, true,
                                R.string.firmware_update_skip, true, R.color.theme_color, null, true
                            )
                        }
                    } else {
                        setErrorInfo(
                            R.string.fireware_need_update_tips, R.mipmap.ic_video_device_upgrade, null, R.string.update, true,
                            null, false
                        )
                    }
                } else {
                    if (!needForceOta!!) {
                        if (deviceBean?.needBuySim4gPlan() == true) {
                            setErrorInfo(
                                R.string.cam_no_data_plan_shared_user, null, false, null, null, null, false, null,
                                R.string.reconnect, true,
                                ResourcesCompat.getDrawable(
                                    resources,
                                    R.drawable.video_error_step_bg,
                                    null
                                )
                            )
                            // This also returns early and skips the shared tail, the same as the
                            // admin data-plan case.
                            return
                        } else {
                            setErrorInfo(
                                R.string.forck_update_share, R.mipmap.ic_video_device_upgrade, null, R.string.update, false,
                                R.string.firmware_update_skip, false, R.color.theme_color, null, true
                            )
                        }
                    } else {
                        setErrorInfo(
                            R.string.forck_update_share, R.mipmap.ic_video_device_upgrade, null, null, null, null, false
                        )
                    }
                }
            }
            -10010 -> {
                setErrorInfo(
                    R.string.live_failure_auto_guidance, R.mipmap.ic_video_img_error, null,
                    R.string.live_failure_auto_try_btn, true, R.string.live_failure_auto_thanks, true,
                    R.color.theme_color
                )
            }
            -40021 -> {
                setErrorInfo(
                    R.string.device_is_updating, R.mipmap.ic_video_device_upgrade, null, null, null, null, false
                )

            }
            -20001 -> {
                setErrorInfo(
                    errorStr = R.string.failed_to_get_information_and_try
                )
            }
            -10003 -> {
                setErrorInfo(
                    errorStr = R.string.live_stream_timeout,
                    imgResId = R.mipmap.live_timeout
                )
            }
            -120 -> {
                setErrorInfo(
                    errorStr = R.string.network_error_our_server,
                    imgResId = R.mipmap.live_timeout
                )
            }
            -10007, -111 -> {
                setErrorInfo(
                    errorStr = R.string.server_error,
                    imgResId = R.mipmap.live_exception
                )
            }
            -120000 -> {
                // The device connection limit shows the same server_error page as -10007 and -111,
                // and differs only in this log line.
                LogUtils.d(logTag, "AddxWebRtc------setErrorInfo-----------ERROR_DEVICE_MAX_CONNECT_LIMIT-------name:" + deviceBean?.deviceName)
                setErrorInfo(
                    errorStr = R.string.server_error,
                    imgResId = R.mipmap.live_exception
                )
            }
            -40022 -> {
                LogUtils.d(logTag, "AddxWebRtc------setErrorInfo-----------ERROR_PHONE_NO_AP_CONNECT-------name:" + deviceBean?.deviceName)
                setErrorInfo(
                    R.string.home_notconnect_hotspot, R.mipmap.live_exception, false, null, null,
                    R.string.home_viewdevice
                )
            }
            else -> {}
        }

        // Loading is hidden first so it never shows together with the error page.
        loadingLayout?.visibility = View.INVISIBLE
        errorLayout?.visibility = View.VISIBLE


        // This is posted rather than called directly, so the nav keys are hidden after this method
        // returns.
        AppUtils.httpClient.post {
            onHideNavKey()
        }
    }


}
