package com.ai.addxsettings.viewmodel

import com.ai.addx.model.request.AIBirdEntry
import com.ai.addx.model.response.AiBirdResponse
import com.ai.addxbase.GlobalSwap
import com.ai.settingcore.DeviceSettingApiClient
import com.ai.addxsettings.utils.SettingsHelper

/**
 * Settings Module - Fetches the AI bird notification configuration of the device with serial number [sn].
 */
suspend fun DeviceConfigViewModel.fetchAiBird(sn: String): AiBirdResponse = GlobalSwap.await(
    DeviceSettingApiClient.sInstance.queryNotificationAiBird(
        AIBirdEntry(
            sn,
            SettingsHelper.mergeBirdNotification()
        )
    )
)
