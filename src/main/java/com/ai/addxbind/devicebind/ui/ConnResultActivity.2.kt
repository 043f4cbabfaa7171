package com.ai.addxbind.devicebind.ui

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.a4x.tracker_core.SpmEventType
import com.ai.addxbase.ADDXBind
import com.ai.addxbase.bluetooth.WifiOprater
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.BindPageController
import com.ai.addxbind.devicebind.BindTrack
import com.ai.addxbind.devicebind.BindType
import com.ai.addxbind.devicebind.bluetooth.BleDeviceSearcher
import com.ai.addxbind.devicebind.utils.BindLogger
import com.ai.addxbind.devicebind.utils.ChatInfoHelper
import com.kanyun.kace.AndroidExtensionsBase
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ConnResultActivity : BaseToolBarActivity(), AndroidExtensionsBase {
    /** 需要上报的连接状态埋点信息实体 */
    private lateinit var connectingCountlyInfo: ConnectingInfo

    private var bindSuccessHandle: FlutterEventHub.EventSubscription? = null

    private var enterTimeClock = 0L

    /** Set once the Wi-Fi AP connection has failed, so the fallback runs only once */
    private var apConnectFailedHandled = false

    private val TAG = ConnResultActivity::class.java.simpleName

    /** Page value reported as "spmB" in tracking events */
    private val pageSpmB: String

    /** Fires when connecting takes too long */
    lateinit var connectTimeoutRunnable: ConnectTimeoutRunnable

    private var currentStep = 0

    enum class BindUiState {
        LOADING,
        ERROR,
        SUCCESS
    }

    private fun onWifiAPConnected() {
        findViewByIdCached(this, R.id.connecting, TextView::class.java).removeCallbacks(connectTimeoutRunnable)
        // Any pending timeout is removed before a new one is posted, so only one is queued. 180000
        // ms is 3 minutes, counted again from the moment the AP is joined.
        findViewByIdCached(this, R.id.connecting, TextView::class.java).postDelayed(connectTimeoutRunnable, 180000L)
        findViewByIdCached(this, R.id.connecting, TextView::class.java).setText(R.string.connecting)
        findViewByIdCached(this, R.id.connecting_tips, TextView::class.java).visibility = View.INVISIBLE
        findViewByIdCached(this, R.id.connecting_ap_info, TextView::class.java).visibility = View.INVISIBLE
        findViewByIdCached(this, R.id.bind_state_container_root, LinearLayout::class.java).visibility = View.VISIBLE
        // Step 0 is shown as done once the AP connection succeeds.
        updateBindStep(0, true)
    }

    /** Falls back to QR-code binding when the device AP could not be joined */
    private fun onWifiAPConnectedFailed() {
        // The flag is checked and set under the lock, so repeated failure reports start the
        // QR-code fallback only once. The network is released and the pending timeout cancelled
        // before this page finishes.
        synchronized(this) {
            if (!apConnectFailedHandled) {
                apConnectFailedHandled = true
                WifiOprater.instance.releaseNetWork()
                findViewByIdCached(this, R.id.connecting, TextView::class.java).removeCallbacks(connectTimeoutRunnable)
                ADDXBind.bindType = ADDXBind.BindType.WIFI_QR
                ADDXBind.bindSubType = ADDXBind.BindTypeWifiAPSub.QRCODE
                // The QR-code page receives this page's intent unchanged.
                AddDeviceQRCodeActivity.start(this, intent)
                finish()
            }
        }
    }

    /**
     * AUTH_ERROR and AUTH_REJECT both report AUTH_ERROR. Any other state, null included, only
     * records the text "null" as the error code.
     */
    private fun parseRebindParams(state: BleDeviceSearcher.BindState?) {
        when (state) {
            BleDeviceSearcher.BindState.PASSWORD_ERROR ->
                handleConnectFailed(ConnectFailedType.PASSWORD_ERROR.value, "password_error_ble")
            BleDeviceSearcher.BindState.NO_SSID ->
                handleConnectFailed(ConnectFailedType.AP_NOT_EXIEST.value, "no_ssid_ble")
            BleDeviceSearcher.BindState.AUTH_ERROR,
            BleDeviceSearcher.BindState.AUTH_REJECT ->
                handleConnectFailed(ConnectFailedType.AUTH_ERROR.value, "auth_error_ble")
            BleDeviceSearcher.BindState.CLOUD_SERVICE_ERROR ->
                handleConnectFailed(ConnectFailedType.WIFI_FAILED.value, "cloudservice_error_ble")
            BleDeviceSearcher.BindState.IP_TIMEOUT ->
                handleConnectFailed(ConnectFailedType.IP_TIMEOUT.value, "ip_timeout_ble")
            else -> connectingCountlyInfo.errorCode = "null"
        }
    }

    /**
     * This returns at once without waiting for the delay. The step update runs later in
     * lifecycleScope, so it is dropped if the page is destroyed first.
     */
    private suspend fun postScope(delayMillis: Long, success: Boolean, showNext: Boolean, step: Int) {
        lifecycleScope.launch {
            delay(delayMillis)
            if (showNext) {
                updateBindStep(step, success)
            }
        }
    }

    private fun retryBind(ssid: String, pwd: String) {
        BindLogger.d(TAG, "retryBind ssid is $ssid")
        // The first step view goes back to loading before the bind restarts.
        val firstStateView = findViewByIdCached(this, R.id.bind_state_container, LinearLayout::class.java).getChildAt(0)
        updateBindStateView(firstStateView, BindUiState.LOADING)
        resetConnectState()
        findViewByIdCached(this, R.id.connecting, TextView::class.java).removeCallbacks(connectTimeoutRunnable)
        // A retry gets a fresh 3-minute timeout rather than the remainder of the old one.
        findViewByIdCached(this, R.id.connecting, TextView::class.java).postDelayed(connectTimeoutRunnable, 180000L)
        BindPageController.get()
            .startBind(ssid, pwd, BindType.BLUETOOTH, BindPageController.get().mBindModel)
    }

    private fun showWifiPwdErrorDialog(ssid: String, failedType: Int, errorCode: String) {
        // Retry restarts the bind with the entered credentials. The other action reports the
        // original failure.
        val dialog = BindDialogs.WifiPwdErrorDialog(
            this,
            ssid,
            { retrySsid, retryPwd -> retryBind(retrySsid, retryPwd) },
            { handleConnectFailed(failedType, errorCode) }
        )
        BindTrack.bindTrack(
            SpmEventType.EXP,
            arrayOf("spmB" to pageSpmB, "spmC" to "bind_wifi_error_dialog")
        )
        dialog.show()
    }

    private fun onFlutterEvent(key: String, args: Map<String?, Any?>) {
        BindLogger.d(TAG, "FlutterBoost onEvent: $key args: $args")
        ChatInfoHelper.jumpToBindSuccess(this, intent, args)
        // The subscription is removed after the first event is handled.
        bindSuccessHandle?.remove()
    }
}
