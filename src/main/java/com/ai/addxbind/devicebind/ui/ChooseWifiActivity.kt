package com.ai.addxbind.devicebind.ui

import com.ai.addxbind.devicebind.BindListener
import com.ai.addxbind.devicebind.BindTrack

class ChooseWifiActivity {

    /**
     * 用于上报埋点
     */
    internal class ChooseWifiTrackReporter : BindListener {
        override fun onReport(key: String, params: HashMap<String, Any>) {
            // Flattens the map into vararg pairs. Their order follows HashMap iteration, not
            // insertion.
            BindTrack.bindSDKSelfTrack(key, *params.toList().toTypedArray())
        }
    }

}
