package com.ai.settingcore

import com.ai.addx.model.CommonSNRequest
import com.ai.addx.model.DeviceSleepPlanBean
import com.ai.addx.model.response.BaseResponse
import com.ai.addxbase.ResultCallback3
import rx.Subscription

/**
 * Sleep of a device: sleeping or waking it now, and the weekly plans of when it sleeps. A plan is
 * a period with start and end times on some days; the server keeps one entry per day.
 */
class DeviceSleepPlanCore private constructor() {

    companion object {
        private val INSTANCE: DeviceSleepPlanCore by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { DeviceSleepPlanCore() }

        @JvmStatic
        fun getInstance(): DeviceSleepPlanCore = INSTANCE
    }

    /** Puts the device to sleep (true) or wakes it up (false). */
    fun setSleep(serialNumber: String, sleep: Boolean, callback: ResultCallback3<out BaseResponse?>): Subscription =
        DeviceSettingApiClient.sInstance.setSleep(SleepSwitchEntry(serialNumber, sleep)).deliver(callback) { it }

    /** All plan entries of the device, one per planned day. */
    fun getSleepPlanList(serialNumber: String, callback: ResultCallback3<out List<DeviceSleepPlanBean>?>): Subscription =
        DeviceSettingApiClient.sInstance.getSleepPlanList(CommonSNRequest(serialNumber)).deliver(callback) { it.data }

    fun createSleepPlan(plan: DeviceSleepPlanBean, callback: ResultCallback3<out BaseResponse?>): Subscription =
        DeviceSettingApiClient.sInstance.createSleepPlan(plan).deliver(callback) { it }

    /** Replaces the days and times of the plan with the same period. */
    fun editSleepPlan(plan: DeviceSleepPlanBean, callback: ResultCallback3<out BaseResponse?>): Subscription =
        DeviceSettingApiClient.sInstance.editSleepPlan(plan).deliver(callback) { it }

    fun deleteSleepPlan(serialNumber: String, period: Int, callback: ResultCallback3<out BaseResponse?>): Subscription =
        DeviceSettingApiClient.sInstance.deleteSleepPlan(DeviceSleepPlanBean().also {
            it.serialNumber = serialNumber
            it.period = period
        }).deliver(callback) { it }
}
