/*
 * Handles a Wi-Fi password error prompt that ended without a commit, using the error code and
 * message it was built with. The bind type and code choose one recovery path on the activity, and
 * every such path ends by reporting a wifi_error_cancel click.
 */
package com.ai.addxbind.devicebind.ui

import android.widget.TextView
import app.ble.bean.ApnInfoBean
import com.ai.addxbase.ADDXBind
import com.ai.addxbase.bluetooth.WifiTools
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.bluetooth.BleDeviceSearcher
import com.ai.addxbind.devicebind.utils.BindLogger
import com.alibaba.fastjson.JSON

class WifiPwdCancelCallback(
    private val activity: ConnResultActivity,
    private val code: Int,
    private val message: String
) : (Boolean) -> Unit {

    override fun invoke(isCommited: Boolean) {
        BindLogger.INSTANCE.d(activity.TAG, "isCommited: $isCommited")
        // A committed prompt returns here, so no cancel click is reported.
        if (isCommited) return
        // SIM4G and Bluetooth binds take this branch for every code, so the code checks below
        // apply only to other bind types.
        if (ADDXBind.bindType == ADDXBind.BindType.SIM4G
            || ADDXBind.bindType == ADDXBind.BindType.BLUETOOTH
        ) {
            // Code 501 carries APN settings as JSON in message. An empty message leaves apnInfo
            // unchanged.
            if (code == 501 && message.isNotEmpty()) {
                activity.apnInfo =
                    JSON.parseObject(message, ApnInfoBean::class.java)
            }
            val connectingTextView = activity.findViewById<TextView>(R.id.connecting)
            // The pending timeout on the connecting view is removed so it cannot fire after the
            // error page opens.
            connectingTextView.removeCallbacks(activity.timeoutRunnable)
            activity.toFlutterErrorPage(code.toString())
        } else if (code == -10312) {
            activity.onWifiAPConnectedFailed()
        } else if (code == -10313) {
            activity.onConnectTimeout()
        } else if (code == -10210) {
            activity.toFlutterErrorPage(code.toString())
        } else if (BleDeviceSearcher.BindState.inErrors(code)) {
            // parseState may return null, and that null is passed on to parseRebindParams.
            val errorState: BleDeviceSearcher.BindState? = BleDeviceSearcher.BindState.parseState(code)
            val connectingTextView = activity.findViewById<TextView>(R.id.connecting)
            connectingTextView.removeCallbacks(activity.timeoutRunnable)
            WifiTools.getInstance().releaseNetworkIfCan()
            activity.parseRebindParams(errorState)
        } else {
            // Unknown codes remove any event registration and restart at AddDevice1Activity.
            activity.eventRegistration?.remove()
            AddDevice1Activity.start(activity)
        }
        activity.reportConnectingClick("wifi_error_cancel")
    }
}
