package com.ai.addxbind.devicebind.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.WindowManager
import android.widget.TextView
import com.a4x.tracker_core.SpmEventType
import com.ai.addxbase.ADDXBind
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.BindPageController
import com.ai.addxbind.devicebind.BindTrack
import com.ai.addxbind.devicebind.bluetooth.BleWifiManager
import com.blankj.rxbus.RxBus

class ConnResultActivity : BaseToolBarActivity() {

    companion object {
        /**
         * When intent is given, that same object gets the operation id and target class written
         * into it before launch.
         */
        fun start(context: Context, optionId: String, intent: Intent? = null) {
            if (intent == null) {
                val intent = Intent()
                // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK
                // throws on Android, so the flag is added only in that case.
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                intent.putExtra("BIND_DEVICE_OPERATION_ID", optionId)
                intent.setClass(context, ConnResultActivity::class.java)
                context.startActivity(intent)
            } else {
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                intent.putExtra("BIND_DEVICE_OPERATION_ID", optionId)
                intent.setClass(context, ConnResultActivity::class.java)
                context.startActivity(intent)
            }
        }

        /**
         * Unlike start, no NEW_TASK flag is added here, so the context needs to be an Activity.
         */
        fun startFailedPage(context: Context, operationId: String?, timeOut: Boolean) {
            val intent = Intent()
            intent.putExtra("BIND_DEVICE_OPERATION_ID", operationId)
            intent.putExtra("BIND_DEVICE_FAILED_PAGE", true)
            intent.putExtra("time_out", timeOut)
            intent.setClass(context, ConnResultActivity::class.java)
            context.startActivity(intent)
        }

    }

    private val connectionState = DelayedTask()

    private val operationId: String

    private var bindListener: BindListenerDelegate

    internal var timeoutRunnable: ConnectTimeoutTask? = null

    var enterTimeClock: Long = 0

    private var backBlocked: Boolean = false

    internal var eventRegistration: EventRegistry.EventSubscription? = null

    override fun onDestroy() {
        super.onDestroy()
        BindPageController.controllerHolder.get().removeBindListener(bindListener)
        RxBus.getDefault().unregister(this)
        BleWifiManager.INSTANCE.unregisterListener()
        BleWifiManager.INSTANCE.detectWifiIfNeed()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Drops a pending timeout posted on the connecting view so it cannot fire after destroy;
        // skipped if the view is absent.
        findViewById<TextView>(R.id.connecting)?.removeCallbacks(timeoutRunnable)
        eventRegistration?.remove()
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // While backBlocked is false the back key is consumed and nothing happens; only when it is
        // true does default handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK && !backBlocked) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        // The page-view event is sent only for the connecting state, not the failure page.
        if (!isBindPageActive()) {
            //pv上报
            BindTrack.BindTrackInstance.bindTrack(
                SpmEventType.PV, arrayOf(
                    "spmB" to operationId
                )
            )
        }
    }

    override fun onStart() {
        super.onStart()
        if (isBindPageActive()) {
            // Bind types not listed fall back to "unknown" as the page name.
            val bindPageName = when (ADDXBind.builder.bindType) {
                ADDXBind.BindType.WIFI_AP -> "ap_failure_unkown_reason"
                ADDXBind.BindType.CABLE_AP -> "wired_wifi"
                ADDXBind.BindType.WIFI_QR -> "qr_code_page"
                ADDXBind.BindType.SIM4G_QR -> "sim4g_qr_code"
                ADDXBind.BindType.CABLE_QR -> "wired_code_page"
                else -> "unknown"
            }
            BindTrack.BindTrackInstance.reportPage(this, "page_failure_reason_view", bindPageName)
        } else {
            BindTrack.BindTrackInstance.reportPage(this, "page_add_device_connecting_view")
        }
    }

    override fun onStop() {
        super.onStop()
        BindPageController.controllerHolder.get().removeBindListener(bindListener)
    }

    enum class BindUiState {
        LOADING,
        ERROR,
        SUCCESS
    }

    class ConnectingInfo {
        var failed_step: Int = 0
        var connect_result: Int = 0
        /**
         * Defaults are the literal text "null", not a null reference.
         */
        var errorCode: String = "null"
        var end_way: String = "null"
        var connect_device: String? = null
        var bind_code: String? = null
    }

    class FailedCountlyInfo {
        var launch_way: String? = null//一体机入口入口标识
        var bind_code: String? = null
        var end_way: String = "null"
        var select_error_button: String? = null
    }

    enum class ConnectFailedType(var value: Int) {
        PASSWORD_ERROR(1),
        AP_NOT_EXIEST(2),
        IP_TIMEOUT(3),
        AUTH_ERROR(4),
        WIFI_FAILED(0);

        companion object {
            fun intToValue(value: Int): ConnectFailedType {
                for (e in values()) {
                    if (value == e.value) {
                        return e
                    }
                }
                // Any unmatched value maps to WIFI_FAILED, the same result as 0.
                return WIFI_FAILED
            }
        }
    }
}
