/*
 * Takes a 4G SIM card lookup result and picks the next bind step on the UI thread. A missing card,
 * or simStatus 0 or 14, sends a checkSim4GInfo event to the Flutter BindErrorPage. Any other
 * status is copied into the shared BindSessionStore device info, and then the 4G bind flow starts.
 */
package com.ai.addxbind.devicebind.ui

import com.ai.addx.model.response.Sim4GCardResponse
import com.ai.addxbind.devicebind.BindHelper
import com.ai.addxbind.devicebind.BindSessionStore
import com.ai.addxbind.devicebind.utils.BindLogger
import com.idlefish.flutterboost.FlutterBoost

class SimCardCallback(
    private val activity: ConnResultActivity
) : (Sim4GCardResponse.Card?) -> Unit {

    override fun invoke(sim4GCardResponse: Sim4GCardResponse.Card?) {
        BindLogger.INSTANCE.e(
            activity.TAG,
            "checkSim4GInfo3  sim4GCardResponse: $sim4GCardResponse"
        )
        activity.runOnUiThread { handleSim4GCard(sim4GCardResponse, activity) }
    }

    companion object {
        /**
         * Kept in the companion so it can also be called directly, with no callback instance.
         */
        fun handleSim4GCard(sim4GCardResponse: Sim4GCardResponse.Card?, activity: ConnResultActivity) {

            if (sim4GCardResponse == null
                || sim4GCardResponse.simStatus == 0
                || sim4GCardResponse.simStatus == 14
            ) {

                FlutterBoost.instance().sendEventToFlutter(
                    "BindErrorPage", HashMap<String, Any>().apply {
                        put("eventType", "checkSim4GInfo")
                        // A null card is reported as status 14, the same as an explicit 14.
                        put("simStatus", sim4GCardResponse?.simStatus ?: 14)
                    })

            } else if (BindSessionStore.bindDeviceInfo != null) {
                BindSessionStore.bindDeviceInfo?.apply {
                    // The status is set before the jump so the 4G flow receives it.
                    simStatus = sim4GCardResponse.simStatus
                    BindHelper.jumpTo4GBindFlow(activity, this)
                }
            }
        }
    }
}
