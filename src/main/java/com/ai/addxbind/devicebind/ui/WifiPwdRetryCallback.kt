/*
 * Passes a retried SSID and password to the activity's retryBind, then reports a wifi_error_retry
 * click.
 */
package com.ai.addxbind.devicebind.ui

class WifiPwdRetryCallback(
    private val activity: ConnResultActivity
) : (String, String) -> Unit {

    override fun invoke(ssid: String, pwd: String) {
        activity.retryBind(ssid, pwd)
        activity.reportConnectingClick("wifi_error_retry")
    }
}
