package com.ai.addxbind.devicebind.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import com.ai.addx.model.DeviceBean
import com.ai.addx.model.WiFiBean
import com.ai.addxbase.ADDXBind
import com.ai.addxbase.bluetooth.WifiTools
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.BindCallbackAdapter
import com.ai.addxbind.devicebind.base.BindState
import com.ai.addxbind.devicebind.bluetooth.BleDeviceSearcher
import com.ai.addxbind.devicebind.viewmodel.DeviceBindViewModel
import com.ai.addxbind.devicebind.utils.BindLogger
import com.ai.addxvideo.addxvideoplay.addxplayer.AddxPlayer
import com.airbnb.lottie.LottieAnimationView
import com.alibaba.fastjson.JSON
import com.blankj.rxbus.RxBus
import com.a4x.ble.bean.ApnInfoBean

class ConnResultActivity : BaseToolBarActivity() {
    private var deviceBean: DeviceBean? = null
    private var bindStep = 1
    private var bindStep2 = -1
    private var connectDevice = ""

    private var checkStarted = false
    private var resultShown = false
    private var backBlocked = false
    private var viewModel: DeviceBindViewModel? = null
    private var failedCountlyInfo: FailedCountlyInfo? = null
    private var connectingCountlyInfo: ConnectingInfo? = null
    private var enterTimeClock: Long = 0
    private var feedbackSent = false
    private var failedCount = 0

    private var apnInfo: ApnInfoBean? = null

    private val TAG = "ConnResultActivity"
    private var lastBindTime = 0L

    /**
     * Extras are read once, on first access; missing ones become "", false or null.
     */
    private val operaId by lazy { intent.getStringExtra("BIND_DEVICE_OPERATION_ID") ?: "" }
    private val isRegisterFlow by lazy { intent.getBooleanExtra("EXTRA_IS_FLOW_REGISTER", false) }
    private val isFailedPage by lazy { intent.getBooleanExtra("BIND_DEVICE_FAILED_PAGE", false) }
    private val ssid by lazy { intent.getStringExtra("SSID") ?: "" }
    private val password by lazy { intent.getStringExtra("PASSWORD") ?: "" }
    private val mCurWifiBean by lazy { intent.getSerializableExtra("WIFI") as? WiFiBean }


    private val connectionState = ActivityDelegate(this, 0)
    private val bindSuccessHandle = ActivityDelegate(this, 1)

    private var player: AddxPlayer? = null

    private var resolutionParams: HashMap<Int, String> = HashMap()

    private val deviceModel = "bind_device_connecting_page"

    // Stops the looping animation once the bind has finished
    private val animatorListener = object : AnimatorListenerAdapter() {
        // Cancelling at a repeat boundary lets the current loop finish instead of stopping
        // mid-frame.
        override fun onAnimationRepeat(animation: Animator) {
            super.onAnimationRepeat(animation)
            if (backBlocked) {
                animation.cancel()
            }
        }
    }
    private var timeoutRunnable = ConnectTimeoutTask(this, 0)
    private var bindListener = object : BindCallbackAdapter {
        override fun onError(code: Int, message: String) {
            BindLogger.e(
                TAG,
                "onError code:$code, message: $message, getBindType:${ADDXBind.getBindType()}, retryWifiCount:$bindStep"
            )
            // Reported before any branch, so password errors that are retried are reported too.
            reportConnectingHidden("code\uff1a$code, msg:$message")
            // A wrong Wi-Fi password may be retried a limited number of times
            if (code == 5 && message.contains("supportedRetry") && bindStep < 3) {
                // bindStep starts at 1, so the password dialog is shown for the first two such
                // errors; the third one falls through to the normal error handling below.
                bindStep += 1
                showWifiPwdErrorDialog(ssid, code, message)
                return
            }
            // For bind types other than SIM4G and Bluetooth, only the codes checked here change
            // the screen, and the method always returns before the generic error page.
            if (ADDXBind.getBindType() != ADDXBind.BindType.SIM4G
                && ADDXBind.getBindType() != ADDXBind.BindType.BLUETOOTH
            ) {
                if (code == -10312) {
                    onWifiAPConnectedFailed()
                }
                if (code == -10313) {
                    handleApConnectError()
                }
                if (code == -10210) {
                    toFlutterErrorPage(code.toString())
                }
                if (BleDeviceSearcher.BindState.inErrors(code)) {
                    val state = BleDeviceSearcher.BindState.parseState(code)
                    // Cancels the pending timeoutRunnable on this view so it cannot fire after the
                    // error has been handled.
                    findViewById<TextView>(R.id.connecting).removeCallbacks(timeoutRunnable)
                    WifiTools.getInstance().releaseNetworkIfCan()
                    parseRebindParams(state)
                }
                return
            }
            // For code 501 the message carries an ApnInfoBean as JSON; an empty message leaves
            // apnInfo unchanged.
            if (code == 501 && message.isNotEmpty()) {
                apnInfo = JSON.parseObject(message, ApnInfoBean::class.java)
            }
            findViewById<TextView>(R.id.connecting).removeCallbacks(timeoutRunnable)
            toFlutterErrorPage(code.toString())
        }

        override fun onProcess(code: Int, obj: Any?) {
            if (code == 10101) {
                onWifiAPConnected()
            }
        }

        override fun onStepChange(code: Int) {
            BindLogger.d(TAG, "onStepChange code:$code")
            bindStep2 = code

            // Only step codes 1 to 4 update the screen; a code that BindState cannot parse is
            // shown as WIFI_OK.
            if (code in 1..4) {
                val state = BindState.parseState(code)
                onCheckSuccess(state ?: BindState.WIFI_OK, null)
            }
        }

        override fun onSuccess(code: Int, serialNumber: String) {
            val bindType = ADDXBind.getBindType()
            // SIM4G and SIM4G_QR binds finish at RTC_CONNECT_OK; every other bind type finishes at
            // DEVICE_INITED_OK.
            if (bindType != ADDXBind.BindType.SIM4G && ADDXBind.getBindType() != ADDXBind.BindType.SIM4G_QR) {
                onCheckSuccess(BindState.DEVICE_INITED_OK, serialNumber)
            } else {
                onCheckSuccess(BindState.RTC_CONNECT_OK, serialNumber)
            }
        }

        override fun onGenerateQrCode(bitmap: Bitmap?, bitmap1: Bitmap?, bitmap2: Bitmap?) {}
    }

    private fun onBindSuccess() {
        RxBus.getDefault().post(Any(), "EVENT_BIND_SUCCESS")

        findViewById<TextView>(R.id.connecting).text = getString(R.string.connect_success)
        val finishTask = ConnectTimeoutTask(this, 2)
        // Once set, animatorListener cancels the looping animation at its next repeat.
        backBlocked = true
        findViewById<LottieAnimationView>(R.id.anim_repeat).removeAllLottieOnCompositionLoadedListener()
        findViewById<LottieAnimationView>(R.id.anim_repeat).visibility = View.INVISIBLE
        findViewById<LottieAnimationView>(R.id.anim_repeat_2).visibility = View.INVISIBLE
        findViewById<LottieAnimationView>(R.id.anim_repeat_3).visibility = View.VISIBLE
        findViewById<LottieAnimationView>(R.id.anim_repeat_3).addLottieOnCompositionLoadedListener(AnimCompositionListener(this, 0))
        findViewById<LottieAnimationView>(R.id.anim_complete).addAnimatorListener(AnimCompleteListener(this, finishTask))
        findViewById<LottieAnimationView>(R.id.anim_complete).playAnimation()
        BindLogger.d(TAG, "onBindSuccess")
    }

    companion object {
        /**
         * Starts the activity without extras, so the lazy fields keep their defaults. The
         * transition name must match the shared view's transitionName for the scene animation to
         * run.
         */
        fun start(activity: Activity, view: View) = ActivityCompat.startActivity(activity, Intent(activity, ConnResultActivity::class.java), ActivityOptionsCompat.makeSceneTransitionAnimation(activity, view, "wifi_list_ap_layout").toBundle())
    }

}
