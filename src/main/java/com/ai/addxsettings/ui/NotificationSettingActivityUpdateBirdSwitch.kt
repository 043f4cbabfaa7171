/*
 * Saves the bird AI analysis and notification switches to the server and keeps their views in step
 * with the call. The views named by the two flags go to state 1 first. A worker coroutine then
 * reads both current view values into one AiBirdSettingBean, so both are sent even when only one
 * flag is set, and waits for DeviceAICore through GlobalSwap. Afterwards only the flagged views
 * are reset, and they are flipped back on failure.
 */
package com.ai.addxsettings.ui

import com.ai.addx.model.response.AiBirdResponse
import com.ai.addxbase.DispatcherProvider
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.view.CommonChooseItemView
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.R
import com.ai.settingcore.DeviceAICore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal suspend fun CoroutineScope.updateBirdSwitchBirdNotify(
    activity:NotificationSettingActivity,
    updateBirdSwitch: Boolean,
    updateBirdNotifi: Boolean
) {
    if (updateBirdSwitch) {
        activity.findViewById<CommonSettingItemView>(R.id.ai_bird_switch).setLoadingState(1)
    }
    if (updateBirdNotifi) {
        activity.findViewById<CommonChooseItemView>(R.id.ai_bird_notification).setState(1)
    }
    val sync = async(DispatcherProvider.worker()) {
        val birdResSettingBean = AiBirdResponse.AiBirdSettingBean()
        birdResSettingBean.aiAnalyzeSwitch =
            activity.findViewById<CommonSettingItemView>(R.id.ai_bird_switch).isSwitchCheck()
        birdResSettingBean.aiNotifySwitch =
            activity.findViewById<CommonChooseItemView>(R.id.ai_bird_notification).isChecked
        // Without a serial number no request is made and the async yields null, which the success
        // check counts as a failure.
        val serialNumber = activity.device.serialNumber ?: return@async null
        val result = GlobalSwap.await(
            DeviceAICore.instance.updateBirdAiSetting(
                serialNumber,
                birdResSettingBean
            )
        )
        result
    }
    // A null response falls back to -1, so only a code of exactly 0 counts as success; a code of 1
    // leaves success false.
    val success = (sync.await()?.result ?: -1) == 0
    // On failure the switches are reverted to their previous state
    if (updateBirdSwitch) {
        activity.findViewById<CommonSettingItemView>(R.id.ai_bird_switch).setLoadingState(0)
        if (!success) {
            activity.findViewById<CommonSettingItemView>(R.id.ai_bird_switch).toggle()
        }
    }
    if (updateBirdNotifi) {
        activity.findViewById<CommonChooseItemView>(R.id.ai_bird_notification).setState(2)
        if (!success) {
            activity.findViewById<CommonChooseItemView>(R.id.ai_bird_notification).toggle()
        }
    }
}
