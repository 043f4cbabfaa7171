/*
 * Declares the cloud endpoints of the settings module as Retrofit methods. Each is a POST whose
 * request entry becomes the body, and each returns an RxJava 1 Observable of its response type.
 * Every path begins with a slash, which Retrofit resolves against the host of the base URL,
 * dropping any path the base URL carries. The file also declares the response that holds a
 * device's sleep plan entries and the request body that switches sleep.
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
import com.ai.settingcore.model.response.DeviceCloudServiceResponse
import com.ai.settingcore.model.response.RotateCalibrationResponse
import retrofit2.http.Body
import retrofit2.http.POST
import rx.Observable

/**
 * The cloud endpoints of the device settings module, built on ApiClient's Retrofit by
 * DeviceSettingApiClient.
 */
interface DeviceSettingService {

    /**
     * listDevice takes a bare BaseEntry, so the body holds only what wrapping adds.
     */
    @POST("/device/listDevice")
    fun listDevice(@Body entry: BaseEntry): Observable<AllDeviceResponse>

    @POST("/device/updateFloodlightSwitch")
    fun updateFloodlightSwitch(@Body entry: UpdateFloodlightSwitch): Observable<BaseResponse>

    @POST("/device/updateFloodlightLuminance")
    fun updateFloodlightLuminance(@Body entry: UpdateFloodlightLuminanceRequest): Observable<BaseResponse>

    /**
     * The message notification query and update both use the v2 paths.
     */
    @POST("/device/queryMessageNotification/v2")
    fun loadMessageNotification(@Body entry: MessageNotificationQueryEntry): Observable<MessageNotificationResponse>

    @POST("/device/updateMessageNotification/v2")
    fun updateMessageNotification(@Body entry: MessageNotificationUpdateEntry): Observable<BaseResponse>

    @POST("/bird/queryNotificationAiBird")
    fun queryNotificationAiBird(@Body entry: AIBirdEntry): Observable<AiBirdResponse>

    /**
     * This endpoint takes a serial number entry and answers with the cloud service type of that
     * one device.
     */
    @POST("/vip/getCloudServiceType")
    fun queryDeviceCloudVipInfo(@Body entry: SerialNoEntry): Observable<DeviceCloudServiceResponse>

    @POST("/aiAssist/queryEventObjectSwitch")
    fun queryAiEventInfo(@Body entry: AiEventEntry): Observable<AiEventResponse>

    @POST("/aiAssist/updateEventObjectSwitch")
    fun updateEventObjectSwitch(@Body entry: SwitchAiEventEntry): Observable<BaseResponse>

    /** Writes modifiable attributes of one device (outside of a home's security mode). */
    @POST("/device/updateDeviceAttributes")
    fun updateDeviceAttributes(@Body entry: AttributesEntry): Observable<BaseResponse>

    /**
     * Starting a calibration and polling its status return the same RotateCalibrationResponse
     * type.
     */
    @POST("/device/startRotateCalibration")
    fun startRotateCalibration(@Body entry: CommonSNRequest): Observable<RotateCalibrationResponse>

    @POST("/device/getRotateCalibrationStatus")
    fun getRotateCalibrationStatus(@Body entry: CommonSNRequest): Observable<RotateCalibrationResponse>

    /** Lets the chime of a doorbell ring once. */
    @POST("/device/doorbellDingDongAudition")
    fun doorBellDingDongAudition(@Body entry: CommonSNRequest): Observable<BaseResponse>

    /**
     * The query takes a CommonSNRequest, while create, edit and delete send the
     * DeviceSleepPlanBean itself as the body.
     */
    @POST("/device/getSleepPlan")
    fun getSleepPlanList(@Body entry: CommonSNRequest): Observable<SleepPlanListResponse>

    @POST("/device/createSleepPlan")
    fun createSleepPlan(@Body entry: DeviceSleepPlanBean): Observable<BaseResponse>

    @POST("/device/editSleepPlan")
    fun editSleepPlan(@Body entry: DeviceSleepPlanBean): Observable<BaseResponse>

    /**
     * DeviceSleepPlanCore fills only serialNumber and period here, so a plan is deleted as a whole
     * period rather than day by day.
     */
    @POST("/device/deleteSleepPlan")
    fun deleteSleepPlan(@Body entry: DeviceSleepPlanBean): Observable<BaseResponse>

    /** Whether the About page offers the redeem-code entry. */
    @POST("/user/showRedeem")
    fun showRedeem(@Body entry: BaseEntry): Observable<NormalDataBaseResponse>

    /** Whether the About page offers the payment methods entry. */
    @POST("/vip/showPaymentCard")
    fun showPaymentCard(@Body entry: BaseEntry): Observable<NormalDataBaseResponse>

    /** Puts the device to sleep (true) or wakes it (false). */
    @POST("/device/setSleep")
    fun setSleep(@Body entry: SleepSwitchEntry): Observable<BaseResponse>
}

/** One entry per planned day; entries of one period share their times. */
class SleepPlanListResponse : BaseResponse() {
    /**
     * DeviceSleepPlanCore.getSleepPlanList picks this field from the response, so a response
     * without a list reaches the callback as null.
     */
    var data: List<DeviceSleepPlanBean>? = null
}

/**
 * Both fields have defaults, so the entry can be built without arguments. The default false for
 * enable asks the device to wake, matching the meaning of setSleep.
 */
class SleepSwitchEntry(var serialNumber: String? = null, var enable: Boolean = false) : BaseEntry()
