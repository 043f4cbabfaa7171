/*
 * Backs the device settings screens. Each public method starts one request about a device, either
 * over the local AP connection when APDeviceManager reports apConn or through the ApiClient and
 * settingcore server calls otherwise. It reports the outcome by posting a Pair of a tag or value
 * and a State on one of the MutableLiveData fields that observers watch; most methods post LOADING
 * first, then SUCCESS or ERROR, and use NET_ERROR where a transport failure is told apart. Most Rx
 * subscriptions go to addSubscription, while the config fetch and the rotation timer are also kept
 * in fields so they can be cancelled early and in onCleared. Shared state lives outside the class:
 * the cached config, DeviceAttributes.INSTANCE (serial number, home, security mode, calibration
 * flag) and the AP websocket client.
 */
package com.ai.addxsettings.viewmodel

import analytics.TrackManager
import android.app.Application
import android.os.SystemClock
import android.util.Pair
import android.util.SparseArray
import androidx.lifecycle.MutableLiveData
import com.belvovia.common.utils.BeanUtils
import com.belvovia.common.utils.LogUtils
import com.ai.addx.model.CommonSNRequest
import com.ai.addx.model.DeviceBean
import com.ai.addx.model.DeviceConfigBean
import com.ai.addx.model.DeviceSleepPlanBean
import com.ai.addx.model.SleepPlanData
import com.ai.addx.model.SleepPlanResponse
import com.ai.addx.model.SwitchEnCodeRequest
import com.ai.addx.model.request.AttributeEntry
import com.ai.addx.model.request.AttributesEntry
import com.ai.addx.model.request.DoorbellConfigEntry
import com.ai.addx.model.request.ResolutionEntry
import com.ai.addx.model.request.SerialNoEntry
import com.ai.addx.model.response.AiBirdResponse
import com.ai.addx.model.response.AiEventResponse
import com.ai.addx.model.response.BaseResponse
import com.ai.addx.model.response.DataBaseResponse
import com.ai.addx.model.response.DoorbellConfigResponse
import com.ai.addx.model.response.GetSingleDeviceResponse
import com.ai.addx.model.response.MessageNotificationResponse
import com.ai.addx.model.response.SwitchEnCodeResponse
import com.ai.addx.model.response.UserConfigResponse
import com.ai.addx.model.response.ZoneGetResponse
import com.ai.addxbase.DeviceManager
import com.ai.addxbase.ResultCallback3
import com.ai.addxbase.bluetooth.APDeviceManager
import com.ai.addxbase.bluetooth.APRequestKey
import com.ai.addxbase.bluetooth.LocalWebSocketClient
import com.ai.addxbase.bluetooth.request.APSetDeviceMessage
import com.ai.addxbase.cacheConfig
import com.ai.addxbase.getCacheConfig
import com.ai.addxbase.isSportTrackOpen
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxbase.util.ToastUtils
import com.ai.addxnet.ApiClient
import com.ai.addxnet.HttpSubscriber
import com.ai.addxsettings.ADDXSettings
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.aiassistant.MarkNameErrorHandler
import com.ai.addxsettings.utils.DeviceAttributes
import com.ai.addxsettings.utils.DeviceSettingCoreUtils
import com.ai.addxsettings.utils.SettingUtils
import com.ai.addxsettings.utils.SettingsHelper
import com.ai.settingcore.DeviceManageCore
import com.ai.settingcore.DeviceSettingCore
import com.ai.settingcore.DeviceSleepPlanCore
import com.ai.settingcore.model.response.DeviceAttributesResponse
import com.ai.settingcore.model.response.DeviceCloudServiceResponse
import com.ai.settingcore.model.response.RotateCalibrationResponse
import com.alibaba.fastjson.JSON
import com.blankj.rxbus.RxBus
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import rx.Observable
import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume

open class DeviceConfigViewModel(application: Application) : RxViewModel(application) {
    /**
     * Holds the last server config fetch so a new fetch can cancel it and onCleared can stop it;
     * the same subscription is also handed to addSubscription.
     */
    var mFetchConfigLiveDataSubscribe: Subscription? = null

    var loadedOnFirstEnter = false

    /**
     * 请求设备配置
     * @param tag String?
     * @param serialNumber String
     */
    fun fetchDeviceConfig(tag: String?, serialNumber: String) {
        // LOADING goes out first on both paths. On the AP path SUCCESS is posted for any success
        // callback, and the returned bean is neither checked nor cached here; only the server path
        // caches the config before reporting.
        fetchConfigLiveData.postValue(Pair(tag, State.LOADING))
        if (APDeviceManager.INSTANCE.apConn) {
            //ap
            DeviceManageCore.getInstance()
                .getApDeviceInfo(serialNumber, object : ResultCallback3<DeviceBean> {
                    override fun onError(code: Int, message: String?) {
                        fetchConfigLiveData.postValue(Pair(tag, State.ERROR))
                    }

                    override fun onSuccess(
                        code: Int,
                        message: String,
                        response: DeviceBean?
                    ) {
                        fetchConfigLiveData.postValue(Pair(tag, State.SUCCESS))
                    }

                })
        } else {
            fetchConfigLiveDataFromServer(tag, serialNumber)
        }
    }

    /**
     * Fetches the user config for serialNumber, caches it and posts SUCCESS under tag. ERROR goes
     * out for a negative result, a missing body, a body for another serial number or a thrown
     * error. With postNewConfig set, the whole response is also posted on newFetchConfigLiveData
     * before caching.
     */
    fun fetchConfigLiveDataFromServer(tag: String?, serialNumber: String, postNewConfig: Boolean = false) {
        // 检查之前的配置拉取是否还未完成
        mFetchConfigLiveDataSubscribe?.unsubscribe()
        // Unsubscribing the earlier fetch first keeps an older, slower response from posting after
        // the new one; the new subscription is stored at the end so the next call can cancel it
        // the same way.
        val sub = ApiClient.getInstance().getUserConfig(SerialNoEntry(serialNumber))
            .subscribeOn(Schedulers.io())
            .subscribe(object : HttpSubscriber<UserConfigResponse>() {
                override fun doOnNext(response: UserConfigResponse) {

                    if (response.result < 0) {
                        fetchConfigLiveData.postValue(Pair(tag, State.ERROR))
                    } else {
                        val deviceConfig = response.data
                        // A response whose serialNumber differs from the requested one counts as
                        // an error and is not cached.
                        if (deviceConfig != null && deviceConfig.serialNumber == serialNumber) {
                            if (postNewConfig) {
                                newFetchConfigLiveData.postValue(Pair(tag, response))
                            }
                            // The screens read the config back from the cache
                            deviceConfig.cacheConfig()
                            fetchConfigLiveData.postValue(Pair(tag, State.SUCCESS))
                        } else {
                            fetchConfigLiveData.postValue(Pair(tag, State.ERROR))
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    fetchConfigLiveData.postValue(Pair(tag, State.ERROR))

                }
            })

        mFetchConfigLiveDataSubscribe = sub
        addSubscription(sub)
    }

    /**
     * Admins remove the device itself, other users only their share, so idAp matters only for
     * admins. The AP branch deletes by userSn and reports completion at once without waiting on a
     * callback. The server branches pass serialNumber, or an empty string when it is null, and
     * this view model to callback objects. LOADING is posted before either request.
     */
    fun deleteDevice(device: DeviceBean, idAp: Boolean) {
        if (device.isAdmin) {
            deleteDeviceLiveData.postValue(Pair(State.LOADING, device))
            if (idAp) {
                DeviceManageCore.getInstance().deleteApDevice(device.userSn ?: "")
                handleDeviceDeleted(device)
            } else {

                addSubscription(
                    DeviceManageCore.getInstance()
                        .deleteDevice(device.serialNumber ?: "", DeviceDeleteCallback(this, device))
                )
            }


        } else {
            deleteDeviceLiveData.postValue(Pair(State.LOADING, device))
            addSubscription(
                DeviceManageCore.getInstance()
                    .deleteShareDevice(device.serialNumber ?: "", DeleteDeviceCallback(this, device))
            )
        }

    }

    /**
     * Finishes a deletion: broadcasts the bean on RxBus under "DELETE_DEVICE", removes it from
     * DeviceManager and tells ADDXSettings.sCallBack when one is set. Only then is SUCCESS posted,
     * so the device is already gone from DeviceManager when observers react.
     */
    internal fun handleDeviceDeleted(device: DeviceBean) {
        RxBus.getDefault().post(device, "DELETE_DEVICE")
        DeviceManager.getInstance().remove(device.serialNumber)
        val cb = ADDXSettings.sCallBack
        if (cb != null) {
            cb.onDeviceBeDeleteed( device.serialNumber ?:"", true)
        }
        deleteDeviceLiveData.postValue(Pair(State.SUCCESS, device))
    }

    /**
     * Posts ERROR together with the bean so the observer knows which device failed.
     */
    internal fun deleteError(device: DeviceBean) {
        deleteDeviceLiveData.postValue(Pair(State.ERROR, device))
    }

    /**
     * 上报运动追踪开关/模式修改的埋点
     */
    internal fun reportTrackEvent(tag: String, config: DeviceConfigBean, result: Boolean, errorMsg: String?) {
        // Only the two sport-track tags report an event; any other tag does nothing. A
        // motionTrackMode of 1 maps to "people_detection" and any other value to "move_track". For
        // the switch event the mode comes from config, falling back to the cached config of the
        // same serial number; with neither, track_mode is left out. Example: config mode null and
        // cached mode 1 give "people_detection". The mode-update event reads config only, so a
        // null mode there reports "move_track".
        val cacheConfig = getCacheConfig(config.serialNumber)
        if (tag == "KEY_SPORT_TRACK") {
            val segmentation = TrackManager.get().getSegmentation(TrackManager.Events.SETTING_SPORTTRACK_SWITCH_CLICK)
            segmentation.put("switch_status", if (config.isSportTrackOpen()) "open" else "close")
            segmentation.put("result", result)
            if (errorMsg != null) {
                segmentation.put("error_msg", errorMsg)
            }
            if (config.motionTrackMode != null) {
                segmentation.put("track_mode", if (config.motionTrackMode == 1) "people_detection" else "move_track")
            } else if (cacheConfig != null) {
                segmentation.put("track_mode", if (cacheConfig.motionTrackMode == 1) "people_detection" else "move_track")
            }
            TrackManager.get().reportEvent(segmentation)
        } else if (tag == "KEY_SPORT_TRACK_MODE") {
            val segmentation = TrackManager.get().getSegmentation(TrackManager.Events.SETTING_SPORTTRACK_MODE_UPDATE)
            segmentation.put("track_mode", if (config.motionTrackMode == 1) "people_detection" else "move_track")
            segmentation.put("result", result)
            if (errorMsg != null) {
                segmentation.put("error_msg", errorMsg)
            }
            TrackManager.get().reportEvent(segmentation)
        }
    }

    /**
     * 更新设备资产
     * @param name
     * @param data
     */
    fun updateAttributes(name: String, data: Any?) {
        // Same as the three-argument form with no callback.
        this.updateAttributes(name,data,null)
    }
    fun updateAttributes(name: String, data: Any?,callback: ResultCallback3<Boolean>? = null) {
        // Wraps one name and value pair and sends it for the serial number held in
        // DeviceAttributes. When no attributes or serial number are loaded, nothing is sent and no
        // state is posted.
        var attr = AttributesEntry.Attribute()
        attr.setName(name)
        attr.setValue(data)
        val serialNumber = DeviceAttributes.INSTANCE.attributes?.serialNumber
        serialNumber.let {
            if (it != null) {
                updateDeviceAttrbutes(it,attr,callback)
            }
        }
    }

    suspend fun updateAttributesAsync(tag: String?, data: Any?):Boolean= suspendCancellableCoroutine<Boolean>{
        // Suspends until the attribute update answers through ContinuationBooleanCallback. A null
        // or empty serial number resumes with false at once, and no state is posted.
        val serialNumber = DeviceAttributes.INSTANCE.attributes?.serialNumber
        if (serialNumber.isNullOrEmpty()) {
            it.resume(false)
        }else{
            var attr = AttributesEntry.Attribute()
            attr.setName(tag)
            attr.setValue(data)
            updateDeviceAttrbutes(serialNumber, attr,ContinuationBooleanCallback(it))
        }

    }
    /**
     * Receives the full config response when fetchConfigLiveDataFromServer runs with postNewConfig
     * set; the caller's tag is passed through.
     */
    val newFetchConfigLiveData: MutableLiveData<Pair<String?, UserConfigResponse>> = MutableLiveData()

    /**
     * 修改设备资产的值并同步
     * @param sn 设备序列号
     * @param modifiable 设备资产的key值和对应的value值
     * @param callback 结果回调
     */

    open fun updateDeviceAttrbutes( sn :String,modifiable: AttributesEntry.Attribute,callback: ResultCallback3<Boolean>?=null) {
        // Progress is posted under the attribute name, so observers match results by that name. On
        // the AP path the attribute is copied into an AttributeEntry and sent through
        // DeviceSettingCore. Success posts SUCCESS and forwards true to callback; errors forward
        // the code and message.
        updateAttributesData.postValue(Pair(modifiable.getName(), State.LOADING))
        if (APDeviceManager.INSTANCE.apConn){
            val attributeEntry=AttributeEntry()
            attributeEntry.setName(modifiable.getName())
            attributeEntry.setValue(modifiable.getValue())
            DeviceSettingCore.getInstance().updateApDeviceInfo(sn,attributeEntry,object : ResultCallback3<String>{
                override fun onSuccess(code: Int, message: String, response: String?) {
                    updateAttributesData.postValue(Pair(modifiable.getName(), State.SUCCESS))
                    callback?.onSuccess(code, message, true)
                }

                override fun onError(code: Int, message: String?) {
                    updateAttributesData.postValue(Pair(modifiable.getName(), State.ERROR))
                    callback?.onError(code, message)
                }

            })

        }else{
            // On the server path homeId falls back to -1 and securityModeId to 1 when the
            // real-time attributes are missing. The outcome goes to UpdateAttributeCallback, which
            // gets this view model, the attribute, callback and sn. The returned observable is
            // subscribed with empty handlers only so that the request starts.
            val homeId = DeviceAttributes.INSTANCE.attributes?.realTimeAttributes?.homeId?:-1
            val securityModeId = DeviceAttributes.INSTANCE.attributes?.realTimeAttributes?.securityModeId?:1
            LogUtils.d(TAG, "updatePushSwitch with securityModeId >>>> $securityModeId")
            val subscribe =
                DeviceSettingCoreUtils.updateAttribute(sn, homeId,
                    securityModeId, listOf(
                        modifiable
                    ),UpdateAttributeCallback(this,modifiable,callback,sn))
            subscribe.subscribe({ }, { })
        }
    }

    /**
     * Attribute update progress keyed by attribute name; updateDeviceAttrbutes writes it.
     */
    val updateAttributesData = MutableLiveData<Pair<String?, State>>()

    /**
     * Config load progress keyed by the caller's tag. undistracted also posts ERROR here with a
     * null tag when a codec switch is refused.
     */
    val fetchConfigLiveData: MutableLiveData<Pair<String?, State>> = MutableLiveData()



    /**
     * 修改设备配置
     * @param tag String
     * @param config DeviceConfigBean
     */
    fun setDeviceConfig(tag: String, config: DeviceConfigBean) {
        // On the AP path, an unconnected websocket ends the call with ERROR and nothing is sent.
        // Otherwise the REQUEST_SET_INFO listener is registered before the message goes out, so it
        // is already in place when the reply comes.
        setConfigLiveData.postValue(Pair(tag, State.LOADING))

        if (APDeviceManager.INSTANCE.apConn) {
            //ap 连接模式
            if (!LocalWebSocketClient.INSTANCE.isConnected()) {
                setConfigLiveData.postValue(Pair(tag, State.ERROR))
                return
            }
            LocalWebSocketClient.INSTANCE.addListener(
                APRequestKey.REQUEST_SET_INFO.nameValue,
                SetDeviceConfigCallback(tag, config, this)
            )
            // The AP message carries the result of BeanUtils.combineSydwCore over config and the
            // cached config for the same serial number, cast to DeviceConfigBean. The server path
            // sends config unchanged and hands the reply to SetConfigSubscriber with the tag and
            // this view model.
            val deviceConfig =
                BeanUtils.combineSydwCore(config, getCacheConfig(config.serialNumber)) as DeviceConfigBean
            val message = APSetDeviceMessage(deviceConfig)
            LocalWebSocketClient.INSTANCE.sendMessage(message)
        } else {
            addSubscription(
                ApiClient.getInstance().updateUserConfig(config)
                    .subscribeOn(Schedulers.io())
                    .subscribe(SetConfigSubscriber(tag, config, this))
            )
        }
    }

    /**
     * Detail page payload: an eight-slot array from loadDeviceSettingInfo, a two-element array
     * from loadDeviceSettingInfoByApConn, or null when the AP lookup fails.
     */
    val detailSettingData: MutableLiveData<Array<Any?>?> = MutableLiveData()

    /**
     * Posts a flag and the bean on mSingleDeviceData. The flag is true only on the server path
     * with a non-negative code and a non-null bean. The AP path always posts false, even when it
     * returns a bean, and every failure posts false with null.
     */
    fun getApSingleDevice(sn: String, idAp: Boolean) {
        if (idAp) {
            DeviceManageCore.getInstance()
                .getApDeviceInfo(sn, object : ResultCallback3<DeviceBean> {
                    override fun onSuccess(code: Int, message: String, bean: DeviceBean?) {

                        mSingleDeviceData.postValue(kotlin.Pair(false, bean))


                    }

                    override fun onError(code: Int, message: String?) {
                        mSingleDeviceData.setValue(kotlin.Pair(false, null))

                    }

                })

        } else {
            addSubscription(
                DeviceManageCore.getInstance()
                    .querySingleDeviceInfo(sn, object : ResultCallback3<DeviceBean> {
                        override fun onSuccess(code: Int, message: String, response: DeviceBean?) {
                            if (code < 0 || response == null) {

                                mSingleDeviceData.setValue(kotlin.Pair(false, null))

                            } else {
                                mSingleDeviceData.setValue(kotlin.Pair(true, response))

                            }
                        }

                        override fun onError(code: Int, message: String?) {
                            mSingleDeviceData.setValue(kotlin.Pair(false, null))
                        }
                    })
            )

        }


    }

    /**
     * 加载设备详情页的一次性信息表
     * @param sn String
     * @param deviceBean DeviceBean
     * @param isApConn Boolean
     */
    fun loadDeviceSettingInfo(sn: String, originTime: Int, deviceBean: DeviceBean, isApConn: Boolean) {
        // Eight requests run in parallel on worker; each blocks on its observable, and runCatching
        // turns any exception into null. Each result is stored at its task's index: 0 device data,
        // 1 config data, 2 zone data, 3 notification icons, 4 AI event icons, 5 attributes data, 6
        // the whole AiBirdResponse, 7 cloud service data. A null result matches no branch below,
        // so its slot stays null, and the array is posted even if every slot is null.
        val sbList = arrayOfNulls<Any>(8)
        val startTIme = SystemClock.elapsedRealtime()
        mMainScope.launch {
            val tasks = arrayOf(
                async(worker) {
                    runCatching { ApiClient.getInstance().getSingleDeviceInfo(CommonSNRequest(sn)).toBlocking().first() }.getOrNull()
                },
                async(worker) {
                    runCatching { ApiClient.getInstance().getUserConfig(SerialNoEntry(sn)).toBlocking().first() }.getOrNull()
                },
                async(worker) {
                    runCatching { ApiClient.getInstance().getZoneGet(CommonSNRequest(sn)).toBlocking().first() }.getOrNull()
                },
                async(worker) {
                    runCatching { ApiClient.getInstance().getMessageNotificationSetting(CommonSNRequest(sn)).toBlocking().first() }.getOrNull()
                },
                async(worker) {
                    runCatching { ApiClient.getInstance().getAIEventSetting(CommonSNRequest(sn)).toBlocking().first() }.getOrNull()
                },
                async(worker) {
                    runCatching { ApiClient.getInstance().getDeviceAttributes(SerialNoEntry(sn)).toBlocking().first() }.getOrNull()
                },
                async(worker) {
                    runCatching { ApiClient.getInstance().getAiBirdSetting(CommonSNRequest(sn)).toBlocking().first() }.getOrNull()
                },
                async(worker) {
                    // In AP mode the cloud service type is not requested, and slot 7 stays null.
                    // The request uses the bean's serial number and falls back to sn.
                    if (isApConn) {
                        null
                    } else {
                        runCatching {
                            ApiClient.getInstance().getCloudServiceType(CommonSNRequest(deviceBean.serialNumber ?: sn))
                                .toBlocking().first()
                        }.getOrNull()
                    }
                },
            )
            tasks.forEachIndexed { index, deferredList ->
                val any = deferredList.await()
                when (any) {
                    is GetSingleDeviceResponse -> {
                        sbList[index] = any.getData()
                    }
                    is UserConfigResponse -> {
                        sbList[index] = any.getData()
                    }
                    is ZoneGetResponse -> {
                        sbList[index] = any.getData()
                    }
                    is MessageNotificationResponse -> {
                        // Only the notification group whose serialNumber equals sn is used; when
                        // none matches, parseNotificationPicture gets null and an empty icon list
                        // is stored.
                        val pageInfoObj = any.getData()
                        sbList[index] = parseNotificationPicture(
                            pageInfoObj?.firstOrNull { bean ->
                                bean.serialNumber == sn
                            }?.list
                        )
                    }
                    is AiEventResponse -> {
                        // Only the first event object is parsed. A null or empty list still stores
                        // an empty icon list and posts empty detection details.
                        val aiEventBean = if (!any.getData().isNullOrEmpty()) any.getData()!![0] else null
                        sbList[index] = parseAITag(aiEventBean)
                    }
                    is DeviceAttributesResponse -> {


                        sbList[index] = any.getData()
                    }
                    is AiBirdResponse -> {
                        sbList[index] = any
                    }
                    is DeviceCloudServiceResponse -> {
                        sbList[index] = any.getData()

                    }
                }

            }
            // The logged time runs from before the launch until every result has been read.
            LogUtils.d(TAG, "loadDeviceSettingInfo takeTime : ${SystemClock.elapsedRealtime() - startTIme}")
            detailSettingData.postValue(sbList)
        }


    }

    /**
     * Returns icon ids for checked event objects. As a side effect, it posts every named entry as
     * (eventObject, checked) on mDetectionData, whether checked or not. Entries without
     * eventObject are skipped entirely, and checked entries for which getAiTypeIcon returns null
     * appear in the details but add no icon. Example: entry a checked and entry b unchecked give
     * two detail pairs and at most one icon.
     */
    private fun parseAITag(aiEventBean: AiEventResponse.EventObject?): ArrayList<Int> {
        val re = ArrayList<Int>()
        val details = ArrayList<kotlin.Pair<String, Boolean>>()
        aiEventBean?.list?.forEach { bean ->
            val key = bean.eventObject ?: return@forEach
            LogUtils.d(TAG, "parseAITag " + JSON.toJSONString(bean))
            details.add(kotlin.Pair(key, bean.checked))
            if (bean.checked) {
                SettingUtils.getAiTypeIcon(key)?.let {
                    re.add(it)
                }
            }
        }
        mDetectionData.postValue(details)
        return re
    }

    /**
     * Keeps an icon for an event only when it is enabled, chosen and has at least one chosen
     * sub-event. The bird event is also skipped unless SettingsHelper.mergeBirdNotification() is
     * true, because the condition groups as (bird and not merged) or not enabled or not chosen.
     * Example: an enabled, chosen item with sub-event choices [false, true] adds its icon; with no
     * sub-events it adds nothing.
     */
    private fun parseNotificationPicture(
        list: List<MessageNotificationResponse.TagAndNotificationInfo.EventItem>?
    ): ArrayList<Int> {
        val re = ArrayList<Int>()
        list?.forEach {
            if (it.name == "bird" && !SettingsHelper.mergeBirdNotification() || !it.enable || !it.choice) return@forEach
            if (it.subEvent?.any { bean -> bean.choice } == true) {
                SettingUtils.getAiTypeIcon(it.name)?.let { icon ->
                    re.add(icon)
                }
            }
        }
        return re
    }

    /**
     * AP counterpart of loadDeviceSettingInfo; the returned bean is first passed to
     * wrapWholeApDeviceInfo. LocalWebSocketClient.isLogined is called right after the request
     * starts, without waiting for its answer.
     */
    fun loadDeviceSettingInfoByApConn(userSn: String) {

        DeviceManageCore.getInstance().getApDeviceInfo(userSn, object : ResultCallback3<DeviceBean> {
            override fun onSuccess(code: Int, message: String, bean: DeviceBean?) {
                if (bean != null) {
                    APDeviceManager.INSTANCE.wrapWholeApDeviceInfo(bean)
                    // The AP path posts a two-element array (device, settings), while the server
                    // path posts eight slots. Observers must tell them apart by size. Nothing is
                    // posted when a success carries a null bean. The bean carries its settings as
                    // JSON; the observer takes them as a config.
                    val settings = bean.settings?.let {
                        // Settings that fail to parse become null, and the array is still posted.
                        runCatching { JSON.parseObject(it, DeviceConfigBean::class.java) }.getOrNull()
                    }
                    detailSettingData.postValue(arrayOf<Any?>(bean, settings))

                }
            }

            override fun onError(code: Int, message: String?) {
                detailSettingData.postValue(null)

            }
        })


        LocalWebSocketClient.INSTANCE.isLogined(userSn)
    }

    /**
     * Rotation timer, stored here and not passed to addSubscription, so endRotate and onCleared
     * stop it directly.
     */
    var mRotatesubscriber: Subscription?= null
    fun rotate(sn:String) {

        // Ticks every 5 s, starting after 5 s, and completes after 11 ticks. About 55 s after the
        // call, onCompleted posts (true, SUCCESS) and clears the calibration flag, unless
        // endRotate has unsubscribed first. Each tick goes to a MarkNameErrorHandler built with
        // this, sn and 1, while onNext and onError do nothing.
        mRotatesubscriber=Observable.interval(5, 5, TimeUnit.SECONDS)
            .take(11)
            .doOnNext(MarkNameErrorHandler<Any?>(this,sn,1)::call)
            .subscribe(object:Subscriber<Long>(){
                override fun onCompleted() {
                    mRotateCalibrationData.postValue(Pair(true, State.SUCCESS))
                    mRotatesubscriber?.unsubscribe()
                    DeviceAttributes.INSTANCE.isCalibration = false
                }

                override fun onError(e: Throwable?) {

                }

                override fun onNext(t: Long?) {

                }

            })

    }

    /**
     * Stops the timer and clears the shared calibration flag; the calibration callbacks below also
     * call it on failure, on network error and on a finished calibration that is not a status
     * check.
     */
    fun endRotate() {
        mRotatesubscriber?.unsubscribe()
        DeviceAttributes.INSTANCE.isCalibration = false
    }

    /**
     * 查询或者开启调整设备云台
     * @param sn String
     * @param start Boolean
     */
    fun rotateCalibration(sn: String, start: Boolean,checkCareStatus:Boolean?=false) {
        // A request goes out only while DeviceAttributes reports calibration in progress, or when
        // checkCareStatus is true; otherwise the call does nothing. start picks
        // startRotateCalibration over getRotateCalibrationStatus. Because checkCareStatus is
        // compared with ==, a null value acts like false for sending, yet it skips the toast and
        // endRotate on success below.
        if (DeviceAttributes.INSTANCE.isCalibration) {
            mRotateCalibrationData.postValue(Pair(false, State.LOADING))

        }
        if (DeviceAttributes.INSTANCE.isCalibration || checkCareStatus==true) {
        val cb = object : ResultCallback3<RotateCalibrationResponse> {
            override fun onSuccess(code: Int, message: String, response: RotateCalibrationResponse?) {
                // A negative code shows a retry toast and ends the rotation without posting any
                // state. A reply whose calibration is not finished posts nothing.
                if (code < 0) {
                    ToastUtils.showShort(R.string.open_fail_retry)
                    endRotate()
                } else {
                    val calibrationFinished = response?.data?.calibrationFinished == true
                    if (calibrationFinished) {
                        mRotateCalibrationData.postValue(Pair(true, State.SUCCESS))
                        // When only checking status, success is posted without the toast and the
                        // timer keeps running.
                        if (checkCareStatus==false) {
                            ToastUtils.showShort(R.string.calibrate_success)
                            endRotate()
                        }
                    }

                }
            }

            override fun onError(code: Int, message: String?) {

                // A transport error posts (true, ERROR), shows the no-network toast and stops the
                // timer.
                mRotateCalibrationData.postValue(Pair(true, State.ERROR))
                ToastUtils.showShort(R.string.phone_no_net)
                endRotate()
            }

        }
        if (start) {
            addSubscription(DeviceSettingCore.getInstance().startRotateCalibration(sn, cb))
        } else {
            addSubscription(DeviceSettingCore.getInstance().getRotateCalibrationStatus(sn, cb))
        }
        }
    }

    fun rotateCalibrationTimeout(sn:String) {
        // Tells the server the calibration timed out; the reply and any error are ignored, and no
        // state is posted.
        val sub = ApiClient.getInstance().rotateCalibrationTimeout(CommonSNRequest(sn))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpSubscriber<BaseResponse>() {
                    override fun onError(e: Throwable) {

                    }

                    override fun doOnNext(baseResponse: BaseResponse) {

                    }
                })
        addSubscription(sub)
    }

    /**
     * Detection entries as (eventObject, checked), posted by parseAITag during
     * loadDeviceSettingInfo.
     */
    var mDetectionData: MutableLiveData<ArrayList<kotlin.Pair<String,Boolean>>> = MutableLiveData()
    val deleteDeviceLiveData: MutableLiveData<Pair<State, DeviceBean?>> = MutableLiveData()
    /**
     * Keyed by the tag passed to setDeviceConfig.
     */
    val setConfigLiveData: MutableLiveData<Pair<String, State>> = MutableLiveData()

    val resolutionLiveData: MutableLiveData<Pair<String, State>> = MutableLiveData()

    /**
     * 设置设备清晰度
     * @param resolution String
     * @param deviceSerialNumber String
     */
    fun updateResolution(resolution: String, deviceSerialNumber: String) {
        // The resolution string itself is the tag in every posted pair, so observers can match the
        // answer to the value they asked for.
        resolutionLiveData.postValue(Pair(resolution, State.LOADING))
        val resolutionEntry = ResolutionEntry()
        resolutionEntry.serialNumber = deviceSerialNumber
        resolutionEntry.recResolution = resolution
        addSubscription(
                ApiClient.getInstance().updateVideoResulution(resolutionEntry)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : HttpSubscriber<BaseResponse>() {
                            override fun onError(e: Throwable) {
                                e.printStackTrace()
                                resolutionLiveData.postValue(Pair(resolution, State.ERROR))
                            }

                            override fun doOnNext(baseResponse: BaseResponse) {
                                if (baseResponse.result < 0) {
                                    resolutionLiveData.postValue(Pair(resolution, State.ERROR))
                                } else {
                                    resolutionLiveData.postValue(Pair(resolution, State.SUCCESS))
                                }
                            }
                        }))


    }


    val sleepPlanEditLiveData: MutableLiveData<Pair<State, SleepPlanEditMode>> = MutableLiveData()
    val sleepPlanLiveData: MutableLiveData<Pair<State, List<SleepPlanResponse.DataBean?>?>> = MutableLiveData()

    val mCodeSwitchData:MutableLiveData<Pair<String?,State>> = MutableLiveData()

    val mDoorbellAlarmData:MutableLiveData<Pair<Boolean?,State>> = MutableLiveData()
    val mDoorbellAlarmSwitchData:MutableLiveData<Pair<Boolean,State>> = MutableLiveData()

    open fun queryDoorbellConfig(sn:String) {
        // The first value is false while loading and on error. On success it is
        // alarmWhenRemoveToggleOn from the reply, which is null when the reply carries no
        // doorbellConfig.
        mDoorbellAlarmData.postValue(Pair(false,State.LOADING))
        val sub = ApiClient.getInstance().queryDoorbellConfig(CommonSNRequest(sn))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpSubscriber<DoorbellConfigResponse>() {
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mDoorbellAlarmData.postValue(Pair(false,State.ERROR))
                    }

                    override fun doOnNext(t: DoorbellConfigResponse) {
                        if (t.result < 0) {
                            mDoorbellAlarmData.postValue(Pair(false,State.ERROR))
                        } else {

                            mDoorbellAlarmData.postValue(Pair(t.data?.doorbellConfig?.alarmWhenRemoveToggleOn,State.SUCCESS))

                        }
                    }
                })
        addSubscription(sub)
    }

    open fun updateDoorbellConfig(sn:String,open:Boolean) {
            // The Boolean is true only when the server accepted the change.
            mDoorbellAlarmSwitchData.postValue(Pair(false,State.LOADING))
        val entry = DoorbellConfigEntry()
        entry.serialNumber = sn
        // Because of the safe call, the toggle is set only when the new entry already holds a
        // doorbellConfig object.
        entry.doorbellConfig?.setAlarmWhenRemoveToggleOn(open)
        val sub = ApiClient.getInstance().updateDoorbellConfig(entry)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpSubscriber<BaseResponse>() {
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mDoorbellAlarmSwitchData.postValue(Pair(false,State.ERROR))
                    }

                    override fun doOnNext(t: BaseResponse) {
                        if (t.result < 0) {
                            mDoorbellAlarmSwitchData.postValue(Pair(false,State.ERROR))
                        } else {
                            mDoorbellAlarmSwitchData.postValue(Pair(true,State.SUCCESS))
                        }
                    }
                })
        addSubscription(sub)
    }


    open fun updateSleepSwitchs(sn: String, isEnable: Boolean,key:String?="KEY_SLEEP_STATE_SWITCH") {
        // A null key falls back to the sleep state switch. "KEY_SLEEP_TIME_SWITCH" writes the
        // timedDormancySwitch attribute, and any other key goes through setSleep. Every pair is
        // tagged with sleepKey, so one LiveData serves both switches.
        val sleepKey = key ?: "KEY_SLEEP_STATE_SWITCH"
        if (sleepKey == "KEY_SLEEP_TIME_SWITCH") {
            addSubscription(
                        DeviceSettingCore.getInstance().updateAttribute(sn, "timedDormancySwitch", isEnable, object : ResultCallback3<BaseResponse> {
                            override fun onError(code: Int, message: String?) {
                                sleepMainLiveData.postValue(Pair(sleepKey, State.ERROR))
                            }

                            override fun onSuccess(code: Int, message: String, response: BaseResponse?) {
                                if (code < 0) {
                                    sleepMainLiveData.postValue(Pair(sleepKey, State.ERROR))
                                } else {
                                    sleepMainLiveData.postValue(Pair(sleepKey, State.SUCCESS))
                                }
                            }
                        })
                )

        } else
            addSubscription(
                    DeviceSleepPlanCore.getInstance().setSleep(sn, isEnable, object : ResultCallback3<BaseResponse> {
                        override fun onError(code: Int, message: String?) {
                            sleepMainLiveData.postValue(Pair(sleepKey, State.ERROR))
                        }

                        override fun onSuccess(code: Int, message: String, response: BaseResponse?) {
                            if (code < 0) {
                                sleepMainLiveData.postValue(Pair(sleepKey, State.ERROR))
                            } else {
                                sleepMainLiveData.postValue(Pair(sleepKey, State.SUCCESS))
                            }
                        }
                    })
            )
        // This runs after either branch, because the else above covers only the addSubscription
        // call.
        sleepMainLiveData.postValue(Pair(sleepKey, State.LOADING))
    }

    val sleepMainLiveData: MutableLiveData<Pair<String, State>> = MutableLiveData()



    /**
     * 加载睡眠计划，按period合并计划日期
     */
    open fun loadSleepPlans(sn: String) {
        // Entries that share a period merge into one DataBean whose planDay list gathers every
        // day; the start and end times come from the first entry seen for that period. Example:
        // (period 1, day 0), (period 1, day 2), (period 3, day 5) give period 1 with days [0, 2]
        // and period 3 with [5]. SparseArray keeps keys sorted, so plans come out in ascending
        // period order. A null response gives an empty list with SUCCESS, and every entry must
        // carry a planDay.
        sleepPlanLiveData.postValue(Pair(State.LOADING, null))
        addSubscription(
                DeviceSleepPlanCore.getInstance().getSleepPlanList(sn, object : ResultCallback3<List<DeviceSleepPlanBean>> {
                    override fun onSuccess(code: Int, message: String, response: List<DeviceSleepPlanBean>?) {
                        if (code < 0) {
                            sleepPlanLiveData.postValue(Pair(State.ERROR, null))
                        } else {
                            val sleepPlans: MutableList<SleepPlanResponse.DataBean> = ArrayList()
                            val tempSleepPlans = SparseArray<SleepPlanResponse.DataBean>()
                            response?.forEach {
                                var dataBean = tempSleepPlans[it.period]
                                if (dataBean == null) {
                                    dataBean = SleepPlanResponse.DataBean()
                                    dataBean.period = it.period
                                    dataBean.startHour = it.startHour
                                    dataBean.startMinute = it.startMinute
                                    dataBean.endHour = it.endHour
                                    dataBean.endMinute = it.endMinute
                                    dataBean.planDay.add(it.planDay!!)
                                    tempSleepPlans.put(it.period, dataBean)
                                } else {
                                    dataBean.planDay.add(it.planDay!!)
                                }
                            }
                            for (i in 0 until tempSleepPlans.size()) {
                                sleepPlans.add(tempSleepPlans.valueAt(i))
                            }
                            sleepPlanLiveData.postValue(Pair(State.SUCCESS, sleepPlans))
                        }
                    }

                    override fun onError(code: Int, message: String?) {
                        sleepPlanLiveData.postValue(Pair(State.ERROR, null))
                    }
                })
        )


    }

    /**
     * 新增、编辑或删除睡眠计划
     */
    open fun editSleepPlan(data: SleepPlanData, mode: SleepPlanEditMode) {
        // Negative codes post ERROR and transport failures NET_ERROR, each with the mode, so
        // observers know which action finished.
        sleepPlanEditLiveData.postValue(Pair(State.LOADING, mode))
        val callback = object : ResultCallback3<BaseResponse?> {
            override fun onSuccess(code: Int, message: String, response: BaseResponse?) {
                if (code < 0) {
                    sleepPlanEditLiveData.postValue(Pair(State.ERROR, mode))
                } else {
                    sleepPlanEditLiveData.postValue(Pair(State.SUCCESS, mode))

                }
            }

            override fun onError(code: Int, message: String?) {
                sleepPlanEditLiveData.postValue(Pair(State.NET_ERROR, mode))
            }
        }
        when (mode) {
            // EDIT and ADD require start and end times, and EDIT also requires a period; ADD sends
            // no period. planStartDay takes the planDay of data.
            SleepPlanEditMode.EDIT -> {
                addSubscription(
                        DeviceSleepPlanCore.getInstance().editSleepPlan(
                                DeviceSleepPlanBean().apply {
                                    serialNumber = data.serialNumber
                                    planStartDay = data.planDay
                                    startHour = data.startHour!!
                                    startMinute = data.startMinute!!
                                    endHour = data.endHour!!
                                    endMinute = data.endMinute!!
                                    period = data.period!!
                                }, callback
                        )
                )
            }
            SleepPlanEditMode.ADD -> {
                addSubscription(
                        DeviceSleepPlanCore.getInstance().createSleepPlan(
                                DeviceSleepPlanBean().apply {
                                    serialNumber = data.serialNumber
                                    planStartDay = data.planDay
                                    startHour = data.startHour!!
                                    startMinute = data.startMinute!!
                                    endHour = data.endHour!!
                                    endMinute = data.endMinute!!
                                }, callback
                        )
                )
            }
            SleepPlanEditMode.DELETE -> {
                // DELETE needs both the serial number and the period. When either is null, no
                // request is sent and nothing is posted after LOADING.
                val serialNumber = data.serialNumber
                val period = data.period
                if (serialNumber != null && period != null) {
                    addSubscription(
                            DeviceSleepPlanCore.getInstance().deleteSleepPlan(serialNumber, period, callback)
                    )
                }
            }
        }

    }

    open fun audition(sn:String) {
        // The Boolean is true only when the audition request succeeded.
        mAuditionData.postValue(Pair(false, State.LOADING))
        val sub = DeviceSettingCore.getInstance().doorBellDingDongAudition(sn, object : ResultCallback3<BaseResponse> {
            override fun onError(code: Int, message: String?) {
                mAuditionData.postValue(Pair(false, State.ERROR))
            }

            override fun onSuccess(code: Int, message: String, response: BaseResponse?) {
                if (code < 0) {
                    mAuditionData.postValue(Pair(false, State.ERROR))
                } else {
                    mAuditionData.postValue(Pair(true, State.SUCCESS))
                }
            }

        })
        addSubscription(sub)
    }
    val mAuditionData:MutableLiveData<Pair<Boolean,State>> = MutableLiveData()

    /**
     * 切换设备默认编码
     * @param sn String
     * @param code String
     */
    open fun undistracted(sn:String,code:String) {
       // Switches the default codec, with no LOADING post. A refused switch also posts ERROR with
       // a null tag on fetchConfigLiveData. Success carries the codec reported in the reply, which
       // can be null.
       addSubscription( ApiClient.getInstance()
                .updatedefaultcodec(SwitchEnCodeRequest(sn, code))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpSubscriber<SwitchEnCodeResponse>() {
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mCodeSwitchData.postValue(Pair(null,State.ERROR))
                    }

                    override fun doOnNext(switchEnCodeResponse: SwitchEnCodeResponse) {
                        if (switchEnCodeResponse.result < 0) {
                            fetchConfigLiveData.postValue(Pair(null, State.ERROR))
                            mCodeSwitchData.postValue(Pair(null,State.ERROR))
                        } else {
                            mCodeSwitchData.postValue(Pair(switchEnCodeResponse.data?.defaultCodec,State.SUCCESS))
                        }
                    }
                }))
    }
    val mIntervalLiveData:MutableLiveData<Pair<String,State>> = MutableLiveData()

    /**
     * The first value is false only for the LOADING post in rotateCalibration; the success and
     * error posts carry true.
     */
    val mRotateCalibrationData:MutableLiveData<Pair<Boolean,State>> = MutableLiveData()

    open fun loadSleepPlanSwitchStatus(sn: String) {
        // A data value of 1 means the sleep plan switch is on, and any other value means off; for
        // example 1 gives true and 0 gives false. Negative results post ERROR, and transport
        // failures NET_ERROR.
        val sub: Observable<DataBaseResponse> = ApiClient.getInstance().getSleepPlanSwitchSetting(CommonSNRequest(sn))
        sleepPlanSwitchStatusLiveData.postValue(Pair(State.LOADING, null))
        addSubscription(
                sub.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : HttpSubscriber<DataBaseResponse>() {
                            override fun doOnNext(baseResponse: DataBaseResponse) {
                                if (baseResponse.result < 0) {
                                    sleepPlanSwitchStatusLiveData.postValue(Pair(State.ERROR, null))
                                } else {
                                    sleepPlanSwitchStatusLiveData.postValue(Pair(State.SUCCESS, baseResponse.data.toInt() == 1))
                                }
                            }

                            override fun onError(e: Throwable) {
                                e.printStackTrace()
                                sleepPlanSwitchStatusLiveData.postValue(Pair(State.NET_ERROR, null))

                            }
                        }))
    }

    /**
     * 获取睡眠时间计划开关状态
     */
    val sleepPlanSwitchStatusLiveData: MutableLiveData<Pair<State, Boolean?>> = MutableLiveData()

    /**
     * Tells editSleepPlan which request to send, and is echoed back in sleepPlanEditLiveData.
     */
    enum class SleepPlanEditMode {
        DELETE, ADD, EDIT
    }




    /**
     * Stops the stored config fetch and the rotation timer. The timer is not registered through
     * addSubscription, so this is where it ends when the view model is cleared.
     */
    public override fun onCleared() {
        super.onCleared()
        mFetchConfigLiveDataSubscribe?.unsubscribe()
        mRotatesubscriber?.unsubscribe()
    }
}
