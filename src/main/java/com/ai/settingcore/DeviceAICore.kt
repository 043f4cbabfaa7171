package com.ai.settingcore

import com.ai.addx.model.request.AiBirdUpdateEntry
import com.ai.addx.model.request.AiEventEntry
import com.ai.addx.model.request.BaseEntry
import com.ai.addx.model.request.MegerPushEntry
import com.ai.addx.model.request.PersonDetectEntry
import com.ai.addx.model.request.SwitchAiEventEntry
import com.ai.addx.model.response.AiBirdResponse
import com.ai.addx.model.response.AiEventResponse
import com.ai.addx.model.response.BaseResponse
import com.ai.addx.model.response.MergePushResponse
import com.ai.addx.model.response.PersonDetectionResponse
import com.ai.addxbase.ResultCallback3
import com.ai.addxnet.ApiClient
import rx.Observable
import rx.subscriptions.CompositeSubscription

/**
 * The AI analysis settings of a device (which objects are detected, bird analysis) and the
 * notification settings that depend on them. Running requests are kept until cleared() is called,
 * which the screens do when they close.
 */
class DeviceAICore private constructor() {

    companion object {
        private val INSTANCE: DeviceAICore by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { DeviceAICore() }

        @get:JvmName("sharedInstance")
        val instance: DeviceAICore
            get() = INSTANCE

        fun getInstance(): DeviceAICore = INSTANCE
    }

    private val subscriptions = CompositeSubscription()

    /** Cancels every request still running; results that come later are dropped. */
    fun cleared() {
        subscriptions.clear()
    }

    /** Which objects ("person", "vehicle", "pet", "package" ...) the device analyses. */
    fun getAnalysisEventConfig(serialNumber: String, callback: ResultCallback3<out List<AiEventResponse.EventItem>?>) {
        subscriptions.add(
            DeviceSettingApiClient.sInstance.queryAiEventInfo(AiEventEntry(false, listOf(serialNumber)))
                .deliver(callback) { response ->
                    // The cloud answers per device (the device and the state of each of its
                    // objects), as the hub reads it; an answer of bare objects is taken as well.
                    response.data?.flatMap { group ->
                        when {
                            group.list != null -> if (group.serialNumber == null || group.serialNumber == serialNumber) group.list!! else emptyList()
                            group.eventObject != null -> listOf(AiEventResponse.EventItem().also {
                                it.eventObject = group.eventObject
                                it.checked = group.checked
                            })
                            else -> emptyList()
                        }
                    }
                })
    }

    /** Turns the analysis of one object on or off, as described by [entry]. */
    fun updateAnalysisEventConfig(serialNumber: String, entry: SwitchAiEventEntry, callback: ResultCallback3<out BaseResponse?>) {
        if (entry.serialNumber == null) entry.serialNumber = serialNumber
        subscriptions.add(DeviceSettingApiClient.sInstance.updateEventObjectSwitch(entry).deliver(callback) { it })
    }

    /** The notification events of the device, with the sub-events the user chose. */
    fun getMessageNotificationConfig(
        serialNumber: String,
        callback: ResultCallback3<out List<PersonDetectionResponse.DetectionInfo.EventItem>?>
    ) {
        val entry = PersonDetectEntry().also { it.serialNumber = serialNumber }
        subscriptions.add(
            ApiClient.getInstance().loadMessageNotificationInfo(entry).deliver(callback) { response ->
                response.data?.firstOrNull { it.serialNumber == serialNumber }?.list
            })
    }

    /** Whether the pushes of the user's devices are merged into one. */
    fun getMergePushData(callback: ResultCallback3<out MergePushResponse?>) {
        subscriptions.add(ApiClient.getInstance().queryMargePushSwitch(BaseEntry()).deliver(callback) { it })
    }

    /** Merges the pushes (1) or sends them one by one (any other value). */
    fun updateMergePushData(mergeSwitch: Int, callback: ResultCallback3<out BaseResponse?>) {
        val entry = MegerPushEntry().also { it.messageMergeSwitch = mergeSwitch == 1 }
        subscriptions.add(ApiClient.getInstance().updateMegerPushSwitch(entry).deliver(callback) { it })
    }

    /** Sends both bird switches of [setting] for the device; the caller subscribes. */
    fun updateBirdAiSetting(serialNumber: String, setting: AiBirdResponse.AiBirdSettingBean): Observable<BaseResponse> =
        ApiClient.getInstance().setNotificationAiBird(AiBirdUpdateEntry().also {
            it.serialNumber = serialNumber
            it.aiAnalyzeSwitch = setting.aiAnalyzeSwitch
            it.aiNotifySwitch = setting.aiNotifySwitch
        })

    /** Whether the redeem-code entry is offered to the user. */
    fun showRedeem(callback: ResultCallback3<Boolean>) {
        subscriptions.add(DeviceSettingApiClient.sInstance.showRedeem(BaseEntry()).deliver(callback) {
            it.result >= 0 && it.data
        })
    }
}
