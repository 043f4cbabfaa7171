package com.ai.addxsettings.viewmodel

import com.ai.addx.model.request.MessageNotificationQueryEntry
import com.ai.addx.model.response.MessageNotificationResponse
import com.ai.addxbase.GlobalSwap
import com.ai.settingcore.DeviceSettingApiClient

/**
 * Settings Module - Fetches the message notification settings of the device with serial number [sn].
 */
suspend fun DeviceConfigViewModel.fetchMessageNotification(sn: String): MessageNotificationResponse =
    GlobalSwap.await(
        DeviceSettingApiClient.sInstance.loadMessageNotification(
            MessageNotificationQueryEntry().apply {
                // The query entry takes a list of serial numbers; only this device's is sent, so
                // the response covers just it.
                setSerialNumbers(arrayListOf(sn))
            }
        )
    )
