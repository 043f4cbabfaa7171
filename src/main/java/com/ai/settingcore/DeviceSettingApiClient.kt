/*
 * Implements DeviceSettingService by forwarding each call to a service that Retrofit builds, after
 * passing the request entry through ApiClient.wrapBaseEntry. The service object lives in a field
 * and is rebuilt whenever ApiClient reports a base URL change, so calls made after the change go
 * to the new URL. Callers reach the class through the lazily created sInstance. Every override
 * follows the same wrap-then-forward shape. Because the class implements the interface, a new
 * endpoint needs both an interface method and a matching override here.
 */
package com.ai.settingcore

import com.ai.addx.model.CommonSNRequest
import com.ai.addx.model.DeviceSleepPlanBean
import com.ai.addx.model.UpdateFloodlightLuminanceRequest
import com.ai.addx.model.UpdateFloodlightSwitch
import com.ai.addx.model.request.AIBirdEntry
import com.ai.addx.model.request.AiEventEntry
import com.ai.addx.model.request.AttributesEntry
import com.ai.addx.model.request.BaseEntry
import com.ai.addx.model.request.MessageNotificationQueryEntry
import com.ai.addx.model.request.MessageNotificationUpdateEntry
import com.ai.addx.model.request.SerialNoEntry
import com.ai.addx.model.request.SwitchAiEventEntry
import com.ai.addx.model.response.AiBirdResponse
import com.ai.addx.model.response.AiEventResponse
import com.ai.addx.model.response.AllDeviceResponse
import com.ai.addx.model.response.BaseResponse
import com.ai.addx.model.response.MessageNotificationResponse
import com.ai.addx.model.response.NormalDataBaseResponse
import com.ai.addxnet.ApiClient
import com.ai.addxnet.UrlChangeListener
import com.ai.settingcore.model.response.DeviceCloudServiceResponse
import com.ai.settingcore.model.response.RotateCalibrationResponse
import rx.Observable

/**
 * Sends the settings requests through a DeviceSettingService built on ApiClient's Retrofit; each
 * entry gets the app and language fields from ApiClient before it goes out. The service is built
 * again when the base URL changes.
 */
class DeviceSettingApiClient private constructor() : DeviceSettingService {

    companion object {
        /**
         * Creating the instance also registers the URL listener in init, and the lazy delegate
         * makes both happen only once, on the first access from any thread.
         */
        val sInstance: DeviceSettingApiClient by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { DeviceSettingApiClient() }
    }

    /**
     * This is a var because the listener replaces it. Property initializers run before the init
     * block that follows, so the first service uses the base URL that is current at construction.
     */
    private var apiService: DeviceSettingService = createService()

    init {
        ApiClient.getInstance().registerUrlChangeCallback(object : UrlChangeListener {
            // newUrl itself is not read, because createService fetches the base URL from ApiClient
            // again.
            override fun onUrlChange(newUrl: String) {
                apiService = createService()
            }
        })
    }

    /**
     * Retrofit's create turns each annotated method of DeviceSettingService into an HTTP call
     * against the Retrofit that ApiClient returns for the current base URL.
     */
    private fun createService(): DeviceSettingService =
        ApiClient.getInstance().getRetrofit(ApiClient.getInstance().getmBaseUrl())
            .create(DeviceSettingService::class.java)

    /**
     * wrapBaseEntry is called only for its effect on the entry. The same object comes back typed
     * as T, so an AttributesEntry, for example, reaches the service still typed as
     * AttributesEntry. The bound means every request type passed in here is a BaseEntry.
     */
    private fun <T : BaseEntry> wrap(entry: T): T {
        ApiClient.getInstance().wrapBaseEntry(entry)
        return entry
    }

    /**
     * DeviceManageCore.queryDeviceList calls this method and keeps the returned list in
     * DeviceManager.
     */
    override fun listDevice(entry: BaseEntry): Observable<AllDeviceResponse> =
        apiService.listDevice(wrap(entry))

    override fun updateFloodlightSwitch(entry: UpdateFloodlightSwitch): Observable<BaseResponse> =
        apiService.updateFloodlightSwitch(wrap(entry))

    override fun updateFloodlightLuminance(entry: UpdateFloodlightLuminanceRequest): Observable<BaseResponse> =
        apiService.updateFloodlightLuminance(wrap(entry))

    override fun loadMessageNotification(entry: MessageNotificationQueryEntry): Observable<MessageNotificationResponse> =
        apiService.loadMessageNotification(wrap(entry))

    override fun updateMessageNotification(entry: MessageNotificationUpdateEntry): Observable<BaseResponse> =
        apiService.updateMessageNotification(wrap(entry))

    override fun queryNotificationAiBird(entry: AIBirdEntry): Observable<AiBirdResponse> =
        apiService.queryNotificationAiBird(wrap(entry))

    override fun queryDeviceCloudVipInfo(entry: SerialNoEntry): Observable<DeviceCloudServiceResponse> =
        apiService.queryDeviceCloudVipInfo(wrap(entry))

    override fun queryAiEventInfo(entry: AiEventEntry): Observable<AiEventResponse> =
        apiService.queryAiEventInfo(wrap(entry))

    override fun updateEventObjectSwitch(entry: SwitchAiEventEntry): Observable<BaseResponse> =
        apiService.updateEventObjectSwitch(wrap(entry))

    /**
     * DeviceSettingCore.updateAttributeRequest builds this entry from a serial number and a list
     * of attributes.
     */
    override fun updateDeviceAttributes(entry: AttributesEntry): Observable<BaseResponse> =
        apiService.updateDeviceAttributes(wrap(entry))

    /**
     * Both calibration calls are issued from DeviceSettingCore with a CommonSNRequest that carries
     * only the serial number.
     */
    override fun startRotateCalibration(entry: CommonSNRequest): Observable<RotateCalibrationResponse> =
        apiService.startRotateCalibration(wrap(entry))

    override fun getRotateCalibrationStatus(entry: CommonSNRequest): Observable<RotateCalibrationResponse> =
        apiService.getRotateCalibrationStatus(wrap(entry))

    override fun doorBellDingDongAudition(entry: CommonSNRequest): Observable<BaseResponse> =
        apiService.doorBellDingDongAudition(wrap(entry))

    override fun getSleepPlanList(entry: CommonSNRequest): Observable<SleepPlanListResponse> =
        apiService.getSleepPlanList(wrap(entry))

    override fun createSleepPlan(entry: DeviceSleepPlanBean): Observable<BaseResponse> =
        apiService.createSleepPlan(wrap(entry))

    override fun editSleepPlan(entry: DeviceSleepPlanBean): Observable<BaseResponse> =
        apiService.editSleepPlan(wrap(entry))

    /**
     * DeviceSleepPlanCore sends this call with a bean in which only serialNumber and period are
     * set.
     */
    override fun deleteSleepPlan(entry: DeviceSleepPlanBean): Observable<BaseResponse> =
        apiService.deleteSleepPlan(wrap(entry))

    override fun showRedeem(entry: BaseEntry): Observable<NormalDataBaseResponse> =
        apiService.showRedeem(wrap(entry))

    override fun showPaymentCard(entry: BaseEntry): Observable<NormalDataBaseResponse> =
        apiService.showPaymentCard(wrap(entry))

    /**
     * DeviceSleepPlanCore.setSleep passes its sleep flag in as enable.
     */
    override fun setSleep(entry: SleepSwitchEntry): Observable<BaseResponse> =
        apiService.setSleep(wrap(entry))
}
