package com.ai.addxbind.devicebind.ui

import android.os.SystemClock
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import com.a4x.tracker_core.SpmEventType
import com.ai.addx.model.DeviceBean
import com.ai.addxbase.ADDXBind
import com.ai.addxbase.bluetooth.WifiOprater
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.BindHelper
import com.ai.addxbind.devicebind.BindTrack

class ConnResultActivity : BaseToolBarActivity() {

    private var connectStatus: Int = 0

    var stepTime: Long = 0

    // Elapsed-realtime timestamp used to compute how long the page was shown
    private var enterTimeClock: Long = 0

    private var connectingShown = false
    private var backBlocked = false
    private val deviceModel = ""
    private var bindStep: Int = 0
    private var bindStep2: Int = 0

    companion object {

        @JvmStatic
        fun onErrorOptionClick(activity: ConnResultActivity, view: View) {
            val selectId =
                    activity.findViewById<LinearLayout>(R.id.rl_error_container_cable).indexOfChild(view)

            // The reason depends on the clicked view's position in rl_error_container_cable: child
            // 0 is the timeout reason, child 1 is the unsupported reason, and any later child is
            // "cable_other".
            activity.failedCountlyInfo.select_error_button = when (selectId) {
                0 -> {
                    "cable_timeout_error"
                }
                1 -> {
                    "unsupport_cable_error"
                }
                else -> {
                    "cable_other"
                }
            }
            //埋点上报
            BindTrack.BindTrackInstance.buildBasic(activity, "page_failure_reason_click")
                .with("reason_id", activity.failedCountlyInfo.select_error_button)
                .report()
            activity.reportConnectFailure(activity.failedCountlyInfo.select_error_button!!)
            // The clicked view's tag must hold an integer string. That number is passed on as the
            // error code.
            activity.handleErrorReason(
                view.tag.toString().toInt(),
                activity.failedCountlyInfo.select_error_button!!
            )
        }
    }

    private lateinit var failedCountlyInfo: FailedCountlyInfo

    private lateinit var connectingCountlyInfo: ConnectingInfo

    private fun reportConnectingHidden(hidden_reason: String) {
        val params = arrayOf<Pair<String, String>>(
            "page_on_time" to (SystemClock.elapsedRealtime() - enterTimeClock).toString(),
            "status" to connectStatus.toString(),
            "hidden_reason" to hidden_reason,
            "rssi" to (lazyTimeout.value?.rssi ?: "").toString(),
        )
        BindTrack.BindTrackInstance.bindSDKSelfTrack(
            "bind_device_connecting_hidden",
            *params
        )
    }

    /**
     * The WiFi lookup is deferred until its first read and then reused. A missing rssi is reported
     * as an empty string.
     */
    private val lazyTimeout =
        lazy { BindHelper.wifiModel.getWiFiByBvid(BindHelper.bvid) }

    private var deviceBean: DeviceBean? = null
    private var feedbackSent: Boolean = false

    /**
     * When the timeout fires, the network is released, the pending task is dropped, binding
     * switches to WiFi QR code, and ChooseWifiActivity opens with the same intent.
     */
    @Synchronized
    fun onConnectTimeout() {
        WifiOprater.getInstance().releaseNetWork()
        findViewById<TextView>(R.id.connecting).removeCallbacks(timeoutRunnable)
        ADDXBind.bindType = ADDXBind.BindType.WIFI_QR
        ADDXBind.bindSubType = ADDXBind.BindTypeWifiAPSub.QRCODE
        ChooseWifiActivity.start(this, intent)
        finish()
    }
    internal val timeoutRunnable = ConnectTimeoutTask(this)

    private fun showConnectingView() {
        backBlocked = false
        myToolBar.leftImageView.visibility = View.GONE
        findViewById<TextView>(R.id.connecting).text = (getString(R.string.connecting))
        findViewById<TextView>(R.id.connecting_tips).visibility = View.INVISIBLE

        findViewById<ConstraintLayout>(R.id.error_root).visibility = View.INVISIBLE
        findViewById<FrameLayout>(R.id.bind_icon_root).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.bind_state_container_root).visibility = View.VISIBLE

        // The timeout is 3 * 60 * 1000 = 180000 ms, or three minutes. It is posted on the same
        // view that onConnectTimeout removes it from.
        findViewById<TextView>(R.id.connecting).postDelayed(timeoutRunnable, (3 * 60) * 1000L)
    }

    internal fun reportConnectingClick(click_type: String) {
        val params = arrayOf<Pair<String, String>>(
            "spmB" to deviceModel,
            "spmC" to "bind_device_connecting_click",
            "click_type" to click_type
        )

        BindTrack.BindTrackInstance.bindTrack(
            SpmEventType.CLK,
            *params
        )
    }

    private fun dismissConnecting() {
        // The show event is reported at most once per activity, and only while the bind page is
        // not active.
        if (!isBindPageActive() && !connectingShown) {
            connectingShown = true
            BindTrack.TrackEventBuilder("addCamera_connecting_show")
                .with("property_connect_result", connectingCountlyInfo.connect_result)
                .with("connect_device", connectingCountlyInfo.connect_device)
                .with("end_way", connectingCountlyInfo.end_way)
                .with("auto_failed_code", connectingCountlyInfo.errorCode)
                .with(
                    "property_failed_step",
                    if (connectingCountlyInfo.failed_step > 4) "null" else connectingCountlyInfo.failed_step.toString()
                )
                .report()
        }
    }

    private fun handleErrorReason(errorcode: Int, action_type: String) {
        val params = arrayOf<Pair<String, String>>(
            "spmB" to "bind_failed_select_page",
            "spmC" to "bind_failed_reason_select",
            "error_msg" to action_type,
            "error_code" to errorcode.toString(),
        )


        BindTrack.BindTrackInstance.bindTrack(
            SpmEventType.CLK,
            *params
        )


        // The connecting event is reported before navigating away, so it is not lost when this
        // page finishes.
        dismissConnecting()
        // Some branches call finish() and others do not. In the branches without it, this page
        // stays on the back stack behind the next one.
        when (action_type) {
            "unsupport_cable_error" -> {
                ADDXBind.bindType = ADDXBind.BindType.WIFI_QR//切换绑定模式为WIFI-AP
                BindHelper.startCableWireChoosePage(this, intent, false)
                // The extra is added after startCableWireChoosePage has received the intent, but
                // before startReBindPage.
                intent.putExtra(
                    "PAGE_ACTION_FROM",
                    action_type
                )//标识从哪个页面进入
                ChooseWifiActivity.startReBindPage(this, intent, errorcode)
                finish()
            }
            "get_ip_time_out" -> {
                toFlutterErrorPage("7")
            }
            "sim_cloudservice_error", "sim_auth_error" -> {
                AddDevice1Activity.start(this)
            }
            "connect_error_no_sim_card" -> {
                toFlutterErrorPage("13")
            }
            "unsupport_wire_error" -> {
                //切换绑定方式为Cable
                ADDXBind.bindType = ADDXBind.BindType.CABLE_QR
                BindHelper.startCableWireChoosePage(this, intent, false)
                CableGuideActivity.launcher.start(this, false, intent)
                finish()
            }
            "cable_timeout_error" -> {
                CableGuideActivity.launcher.start(this, false, intent)
            }
            "connect_error_sim_card_no_internet" -> {
                toFlutterErrorPage("14")
            }
            "sim_other" -> {
                OtherErrorActivity.starter.start(this, intent)
            }
            "connect_error_sim_card_weak_signal" -> {
                toFlutterErrorPage("15")
            }
            "cable_other" -> {
                OtherErrorActivity.starter.start(this, intent)
            }
            "other" -> {
                OtherErrorActivity.starter.start(this, intent)
            }
            else -> {
                // Any reason not listed above goes to the re-bind page with the same error code.
                intent.putExtra(
                    "PAGE_ACTION_FROM",
                    action_type
                )//标识从哪个页面进入
                ChooseWifiActivity.startReBindPage(this, intent, errorcode)
            }
        }
    }

}
