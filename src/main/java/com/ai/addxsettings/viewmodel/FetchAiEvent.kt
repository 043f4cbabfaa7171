package com.ai.addxsettings.viewmodel

import com.ai.addx.model.request.AiEventEntry
import com.ai.addx.model.response.AiEventResponse
import com.ai.addxbase.GlobalSwap
import com.ai.addxnet.ApiClient
import com.ai.addxsettings.utils.SettingsHelper

/**
 * Settings Module - Fetches the AI event configuration of the device with serial number [sn].
 */
suspend fun DeviceConfigViewModel.fetchAiEvent(sn: String): AiEventResponse = GlobalSwap.await(
    ApiClient.getInstance().queryAiEventInfo(
        AiEventEntry(
            false,
            listOf(sn),
            SettingsHelper.mergeBirdNotification()
        )
    )
)
