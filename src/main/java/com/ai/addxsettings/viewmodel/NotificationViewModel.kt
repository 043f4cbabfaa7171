/*
 * Backs a device's notification settings screen: it loads which detection tags and sub-events a
 * camera supports and has selected, tracks the push and merged-push switches, and works out the
 * bird feature's visibility. Loaders publish into LiveData, and a screen reads them to render
 * toggles. A tag or sub-event toggle is sent by building a full update entry with
 * mapNotificationDataToRequestEntry and passing it to updateNotificationDetail, which reports
 * progress on the LiveData matched by event name. The support flags, the shared mDetectionData
 * stream and the two name-to-LiveData maps are state shared between the loaders and the update
 * calls.
 */
package com.ai.addxsettings.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.belvovia.common.utils.LogUtils
import com.ai.addx.model.DeviceBean
import com.ai.addx.model.PayTierRequest
import com.ai.addx.model.request.BaseEntry
import com.ai.addx.model.request.MegerPushEntry
import com.ai.addx.model.request.MessageNotificationQueryEntry
import com.ai.addx.model.request.MessageNotificationUpdateEntry
import com.ai.addx.model.request.PersonDetectEntry
import com.ai.addx.model.response.AiBirdResponse
import com.ai.addx.model.response.BaseResponse
import com.ai.addx.model.response.MergePushResponse
import com.ai.addx.model.response.MessageNotificationResponse
import com.ai.addx.model.response.PersonDetectionResponse
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.ResultCallback3
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxbase.mvvm.Resource
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxnet.ApiClient
import com.ai.addxsettings.manager.DeviceSettingHelper
import com.ai.addxsettings.utils.DeviceAttributes
import com.ai.addxsettings.utils.DeviceSettingCoreUtils
import com.ai.settingcore.DeviceAICore
import com.ai.settingcore.DeviceSettingApiClient
import com.alibaba.fastjson.JSON
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class NotificationViewModel(application: Application) : RxViewModel(application) {
    /**
     * Support flags are set to true only by the loadDetectNotificationDetail callback, for each
     * tag name found in the response.
     */
    var supportPackage: Boolean = false

    var supportPerson: Boolean = false

    var supportPet: Boolean = false

    var supportBird: Boolean = false

    var supportNuisanceAnimal: Boolean = false

    var supportCar: Boolean = false
    /**
     * Unlike the other support flags, this one is never set back to false by
     * loadDetectNotificationDetail.
     */
    var supportOther: Boolean = false

    private val logTag = "NotificationViewModel"


    //事件列表和详情
    var mDetectionData = MutableLiveData<Pair<String, Int>>()

    //推送总开关数据
    var mPushSwitchData = MutableLiveData<RxViewModel.State>()

    //合并推送开关
    var mMergePushSwitchData = MutableLiveData<State>()


    //Ai观鸟功能开关数据
    class BirdSettingState {
        // A BirdSettingState built without changes has the bird entry hidden, no VIP item,
        // analysis on and notification off; queryAiBirdInfo relies on these defaults in its early
        // exit.
        var localShowBirdRoot: Boolean = false // 是否显示观鸟设置入口
        var localShowVipItem: Boolean = false   //是否显示vip图标
        var localAiAnalyzeSwitchOpen: Boolean = true // ai分析开关
        var localAiNotifySwitchOpen: Boolean = false //鸟类通知开关
    }

    //AI鸟类设置开关数据
    var mBirdResponse = MutableLiveData<BirdSettingState>()


    /**
     * Set only when loadNotificationDetail finds the requested serial number, so a failed or
     * unmatched load keeps the previous value.
     */
    var notificationInfo: MessageNotificationResponse.TagAndNotificationInfo? = null

    // LiveData to hold the API response
    private val _notificationLiveData =
        MutableLiveData<Resource<MessageNotificationResponse.TagAndNotificationInfo>>()

    /**
     * Each tag and sub-event has its own LiveData, so a pending or failed update marks only the
     * toggle being changed.
     */
    private val _birdTagLiveData = MutableLiveData<Resource<Boolean>>()
    private val _nuisanceAnimalTagLiveData = MutableLiveData<Resource<Boolean>>()
    private val _vehicleTagLiveData = MutableLiveData<Resource<Boolean>>()
    private val _personTagLiveData = MutableLiveData<Resource<Boolean>>()
    private val _petTagLiveData = MutableLiveData<Resource<Boolean>>()
    private val _packageTagLiveData = MutableLiveData<Resource<Boolean>>()
    private val _personNotificationLiveData = MutableLiveData<Resource<Boolean>>()
    private val _petNotificationLiveData = MutableLiveData<Resource<Boolean>>()
    private val _birdNotificationLiveData = MutableLiveData<Resource<Boolean>>()
    private val _nuisanceAnimalNotificationLiveData = MutableLiveData<Resource<Boolean>>()
    private val _otherNotificationLiveData = MutableLiveData<Resource<Boolean>>()
    private val _packageStayNotificationLiveData = MutableLiveData<Resource<Boolean>>()
    private val _packageDropOffNotificationLiveData = MutableLiveData<Resource<Boolean>>()
    private val _packagePickUpNotificationLiveData = MutableLiveData<Resource<Boolean>>()
    private val _vehicleComeNotificationLiveData = MutableLiveData<Resource<Boolean>>()
    private val _vehicleLeaveNotificationLiveData = MutableLiveData<Resource<Boolean>>()
    private val _vehicleStayNotificationLiveData = MutableLiveData<Resource<Boolean>>()

    // 暴露 LiveData 给外部观察，使用 Resource<T> 包装状态
    val notificationLiveData: MutableLiveData<Resource<MessageNotificationResponse.TagAndNotificationInfo>>
        get() = _notificationLiveData

    //tag
    val birdTagLiveData: MutableLiveData<Resource<Boolean>>
        get() = _birdTagLiveData

    val nuisanceAnimalTagLiveData: MutableLiveData<Resource<Boolean>>
        get() = _nuisanceAnimalTagLiveData

    val vehicleTagLiveData: MutableLiveData<Resource<Boolean>>
        get() = _vehicleTagLiveData

    val personTagLiveData: MutableLiveData<Resource<Boolean>>
        get() = _personTagLiveData

    val petTagLiveData: MutableLiveData<Resource<Boolean>>
        get() = _petTagLiveData

    val packageTagLiveData: MutableLiveData<Resource<Boolean>>
        get() = _packageTagLiveData

    //子事件
    val personNotificationLiveData: MutableLiveData<Resource<Boolean>>
        get() = _personNotificationLiveData

    //子事件
    val petNotificationLiveData: MutableLiveData<Resource<Boolean>>
        get() = _petNotificationLiveData

    val birdNotificationLiveData: MutableLiveData<Resource<Boolean>>
        get() = _birdNotificationLiveData

    val nuisanceAnimalNotificationLiveData: MutableLiveData<Resource<Boolean>>
        get() = _nuisanceAnimalNotificationLiveData

    val otherNotificationLiveData: MutableLiveData<Resource<Boolean>>
        get() = _otherNotificationLiveData

    //子事件
    val packageStayNotificationLiveData: MutableLiveData<Resource<Boolean>>
        get() = _packageStayNotificationLiveData

    //子事件
    val packageDropOffNotificationLiveData: MutableLiveData<Resource<Boolean>>
        get() = _packageDropOffNotificationLiveData

    //子事件
    val packagePickUpNotificationLiveData: MutableLiveData<Resource<Boolean>>
        get() = _packagePickUpNotificationLiveData

    //子事件
    val vehicleComeNotificationLiveData: MutableLiveData<Resource<Boolean>>
        get() = _vehicleComeNotificationLiveData

    //子事件
    val vehicleLeaveNotificationLiveData: MutableLiveData<Resource<Boolean>>
        get() = _vehicleLeaveNotificationLiveData

    //子事件
    val vehicleStayNotificationLiveData: MutableLiveData<Resource<Boolean>>
        get() = _vehicleStayNotificationLiveData


    /**
     * Tag names mapped to the same LiveData instances exposed above; updateNotificationDetail
     * picks its target here first. There is no "other" key, although getNotifyEventRelatedTagEvent
     * can return "other".
     */
    val tagEventDataMap = mutableMapOf(
        "person" to _personTagLiveData,
        "pet" to _petTagLiveData,
        "package" to _packageTagLiveData,
        "vehicle" to _vehicleTagLiveData,
        "bird" to _birdTagLiveData,
        "nuisance_animal" to _nuisanceAnimalTagLiveData
    )

    /**
     * Sub-event names mapped to their LiveData; updateNotificationDetail uses this map only when
     * the tag lookup gives nothing.
     */
    val subEventDataMap = mutableMapOf(
        "person_any" to _personNotificationLiveData,
        "pet_any" to _petNotificationLiveData,
        "package_exist" to _packageStayNotificationLiveData,
        "package_drop_off" to _packageDropOffNotificationLiveData,
        "package_pick_up" to _packagePickUpNotificationLiveData,
        "vehicle_enter" to _vehicleComeNotificationLiveData,
        "vehicle_out" to _vehicleLeaveNotificationLiveData,
        "vehicle_held_up" to _vehicleStayNotificationLiveData,
        "bird_any" to _birdNotificationLiveData,
        "nuisance_animal_any" to _nuisanceAnimalNotificationLiveData,
        "other_any" to _otherNotificationLiveData
    )


    /**
     * Maps a sub-event name to its parent tag. For example, "vehicle_held_up" gives "vehicle", and
     * an unknown name gives null.
     */
    fun getNotifyEventRelatedTagEvent(notifyEvent: String): String? {
        return when (notifyEvent) {
            "person_any" -> "person"
            "pet_any" -> "pet"
            "package_exist", "package_drop_off", "package_pick_up" -> "package"
            "vehicle_enter", "vehicle_out", "vehicle_held_up" -> "vehicle"
            "bird_any" -> "bird"
            "nuisance_animal_any" -> "nuisance_animal"
            "other_any" -> "other"
            else -> null
        }
    }

    // 与 targetName 同名的事件按 checkState 决定是否加入，其余事件按自身 choice 加入
    fun checkAndAddEvent(
        eventList: MutableList<String>,
        targetName: String?,
        event: MessageNotificationResponse.TagAndNotificationInfo.EventItem,
        checkState: Boolean
    ) {
        // Events with a null name are skipped entirely. Since a non-null name never equals a null
        // targetName, a null target means every event goes by its own choice.
        event.name?.let { name ->
            if (name == targetName) {
                // The targeted event follows the requested state, not its stored choice. With
                // checkState false it is left out even if choice is still true.
                if (checkState) {
                    eventList.add(name)
                }
            } else {  //使用最新的状态
                // Non-targeted events keep their current server choice, so the request resends the
                // whole selection with one item changed.
                if (event.choice) {
                    eventList.add(name)
                }
            }
        }
    }

    /**
     * Builds the full selection the server expects. Each named event contributes its tag to
     * eventObjects (if selected) and a key in eventObjectType listing its selected sub-events. For
     * example, person(choice true, person_any true) and vehicle(choice true, vehicle_enter true,
     * vehicle_out true), with subNotifyEvent "vehicle_out" and notifyEventCheck false, give
     * eventObjects [person, vehicle] and eventObjectType {person: [person_any], vehicle:
     * [vehicle_enter]}.
     */
    fun mapNotificationDataToRequestEntry(
        data: MessageNotificationResponse.TagAndNotificationInfo,
        notifyEvent: String?,
        subNotifyEvent: String?,
        notifyEventCheck: Boolean
    ): MessageNotificationUpdateEntry {
        // These empty collections are replaced at the end, so a null data.list yields an entry
        // with empty list and map rather than nulls.
        val entry = MessageNotificationUpdateEntry().apply {
            this.eventObjects = mutableListOf()
            this.eventObjectType = mutableMapOf()
        }

        val eventObjects = mutableListOf<String>()
        val eventObjectType = mutableMapOf<String, MutableList<String>>()

        // If the same name appears twice, eventObjects gets it twice, while the later occurrence
        // overwrites the map entry.
        data.list?.forEach { event ->
            event.name?.let {
                // The same notifyEventCheck drives both the tag-level and sub-event-level targets.
                checkAndAddEvent(eventObjects, notifyEvent, event, notifyEventCheck)
                val innerList = mutableListOf<String>()
                event.subEvent?.forEach { subEvent ->
                    checkAndAddEvent(innerList, subNotifyEvent, subEvent, notifyEventCheck)
                }
                // A key is written even when no sub-event is selected, so deselecting all
                // sub-events sends an empty list for that tag.
                eventObjectType[it] = innerList
            }
        }


        entry.eventObjects = eventObjects
        entry.eventObjectType = eventObjectType
        return entry
    }


    /**
     * Tag-level update: only tagEvent is passed, so the tag's LiveData receives the loading and
     * result states.
     */
    fun updateMotionTag(
        tagEvent: String,
        notifyEventCheck: Boolean,
        messageEntry: MessageNotificationUpdateEntry
    ) {
        // 调用 updateNotificationDetail 方法，传递 messageEntry 等必要参数
        updateNotificationDetail(
            tagEvent,
            null,
            notifyEventCheck,
            messageEntry
        )
    }

    /**
     * Sub-event update: tagEvent is null, so the lookup falls through to subEventDataMap.
     */
    fun updateNotifyTag(
        notifyEvent: String,
        notifyEventCheck: Boolean,
        messageEntry: MessageNotificationUpdateEntry
    ) {
        // 调用 updateNotificationDetail 方法，传递 messageEntry 等必要参数
        updateNotificationDetail(
            null,
            notifyEvent,
            notifyEventCheck,
            messageEntry
        )
    }

    //checked false 表示取消选中  Choice字段
    fun updateNotificationDetail(
        tagEvent: String?,
        notifyEvent: String?,
        checked: Boolean,
        messageEntry: MessageNotificationUpdateEntry
    ) {
        LogUtils.df(logTag, "updateNotificationDetail data : %s", JSON.toJSONString(messageEntry))
        // viewModelScope runs on the main thread, so the LiveData writes below can set value
        // directly.
        viewModelScope.launch {
            // 根据 tagEvent 或 notifyEvent 获取对应的 LiveData
            val liveData = tagEventDataMap[tagEvent] ?: subEventDataMap[notifyEvent]  ?: return@launch
            // 设置加载状态
            liveData.value = Resource.loading()

            // If neither map matched, the coroutine has already returned before this request, and
            // no state is published.
            val observable = DeviceSettingApiClient.sInstance.updateMessageNotification(messageEntry)

            // A null result, such as a failed request, is treated as an error below.
            val result = GlobalSwap.await<BaseResponse>(observable)
            LogUtils.d(TAG,"updateNotificationDetail result code: ${result?.result}")
            // Non-negative result codes count as success. The LiveData then echoes the requested
            // checked state instead of re-reading it from the server.
            if (result != null && result.result >= 0) {
                liveData.value = Resource.success(checked)
            } else {
                liveData.value = Resource.error(null)
            }
        }
    }

    /**
     * Queries settings for this single serial number and publishes the matching entry. The userId
     * parameter is not sent.
     */
    fun loadNotificationDetail(userId: Int, deviceSerialNumber: String) {
        val personDetectEntry = MessageNotificationQueryEntry()
        personDetectEntry.serialNumbers = arrayListOf(deviceSerialNumber)

        LogUtils.df(logTag, "loadDetailDetection data : %s", JSON.toJSONString(personDetectEntry))

        viewModelScope.launch {
            val observable = DeviceSettingApiClient.sInstance.loadMessageNotification(personDetectEntry)

            val result = GlobalSwap.await<MessageNotificationResponse>(observable)
            // Three outcomes reach the UI: success with info, error for a bad code or null
            // response, and error when no entry matches the serial.
            if (result != null && result.result >= 0) {
                val data = result.data
                // Picks the first entry whose serialNumber matches, because the response is a list
                // keyed by device.
                val info = data?.find { it.serialNumber == deviceSerialNumber }

                if (info != null) {
                    // 这里在成功获取数据后，保存选择状态
                    notificationInfo = info
                    _notificationLiveData.value = Resource.success(info)
                } else {
                    _notificationLiveData.value = Resource.error(null)
                }
            } else {
                _notificationLiveData.value = Resource.error(null)
            }
        }
    }

    //person, package, pet, vehicle, bird, nuisance_animal, other 的 Choice 字段
    fun loadDetectNotificationDetail(userId: Int, deviceSerialNumber: String) {
        // Built and logged only; the config call below takes the serial number directly.
        val entry = PersonDetectEntry()
        entry.serialNumber = deviceSerialNumber
        entry.userId = userId
        entry.filterByAiAnalyze = false
        LogUtils.df(logTag, "loadDetailDetection data : %s", JSON.toJSONString(entry))

        // Flags are cleared before the request so that the fallback pass in the callback reflects
        // only this response.
        supportPackage = false
        supportPerson = false
        supportPet = false
        supportCar = false
        supportBird = false
        supportNuisanceAnimal = false

        // Results go out as a series of (name, code) pairs on mDetectionData. Because LiveData
        // delivers each setValue to active observers at once, observers see every pair in order,
        // while an inactive observer receives only the last one.
        DeviceAICore.instance.getMessageNotificationConfig(deviceSerialNumber, object : ResultCallback3<List<PersonDetectionResponse.DetectionInfo.EventItem>> {

            override fun onSuccess(
                code: Int,
                msg: String,
                info: List<PersonDetectionResponse.DetectionInfo.EventItem>?
            ) {
                // For a negative code, nothing is emitted and every flag stays false.
                if (code < 0) {
                    return
                }

                // All six package and vehicle sub-events are first sent as 1, so any sub-event
                // missing from the response keeps that value.
                mDetectionData.value = Pair("vehicle_enter", 1)
                mDetectionData.value = Pair("vehicle_out", 1)
                mDetectionData.value = Pair("vehicle_held_up", 1)

                mDetectionData.value = Pair("package_drop_off", 1)
                mDetectionData.value = Pair("package_pick_up", 1)
                mDetectionData.value = Pair("package_exist", 1)

                // Each known tag sets its flag and emits 2 when chosen or 3 when not. For example,
                // vehicle(choice false) with vehicle_enter(choice true) emits ("vehicle",3) and
                // ("vehicle_enter",2), while vehicle_out and vehicle_held_up stay at 1.
                info?.forEach {
                    val isChecked = if (it.choice) 2 else 3

                    it.name?.let { name ->
                        when (name) {
                            "package" -> {
                                supportPackage = true
                                mDetectionData.value = Pair(name, isChecked)

                                // Only package and vehicle have their sub-events read; sub-event
                                // names outside these three are ignored.
                                it.subEvent?.forEach { subItem ->
                                    val subItemChecked = if (subItem.choice) 2 else 3
                                    when (subItem.name) {
                                        "package_drop_off" -> {
                                            mDetectionData.value =
                                                Pair("package_drop_off", subItemChecked)
                                        }

                                        "package_pick_up" -> {
                                            mDetectionData.value =
                                                Pair("package_pick_up", subItemChecked)
                                        }

                                        "package_exist" -> {
                                            mDetectionData.value =
                                                Pair("package_exist", subItemChecked)
                                        }
                                    }
                                }
                            }

                            "person" -> {
                                supportPerson = true
                                mDetectionData.value = Pair(name, isChecked)
                            }

                            "pet" -> {
                                supportPet = true
                                mDetectionData.value = Pair(name, isChecked)
                            }

                            "vehicle" -> {
                                supportCar = true
                                mDetectionData.value = Pair(name, isChecked)

                                it.subEvent?.forEach { subItem ->
                                    val subItemChecked = if (subItem.choice) 2 else 3
                                    when (subItem.name) {
                                        "vehicle_enter" -> {
                                            mDetectionData.value =
                                                Pair("vehicle_enter", subItemChecked)
                                        }

                                        "vehicle_out" -> {
                                            mDetectionData.value =
                                                Pair("vehicle_out", subItemChecked)
                                        }

                                        "vehicle_held_up" -> {
                                            mDetectionData.value =
                                                Pair("vehicle_held_up", subItemChecked)
                                        }
                                    }
                                }
                            }

                            "bird" -> {
                                supportBird = true
                                mDetectionData.value = Pair(name, isChecked)
                            }

                            "nuisance_animal" -> {
                                supportNuisanceAnimal = true
                                mDetectionData.value = Pair(name, isChecked)
                            }
                            "other" -> {
                                supportOther = true
                                mDetectionData.value = Pair(name, isChecked)
                            }

                            else -> {

                            }
                        }
                    }
                }

                // Any tag absent from the response is sent as 5. "other" has no such fallback.
                if (!supportPackage) {
                    mDetectionData.value = Pair("package", 5)
                }
                if (!supportPerson) {
                    mDetectionData.value = Pair("person", 5)
                }
                if (!supportPet) {
                    mDetectionData.value = Pair("pet", 5)
                }
                if (!supportCar) {
                    mDetectionData.value = Pair("vehicle", 5)
                }
                if (!supportBird) {
                    mDetectionData.value = Pair("bird", 5)
                }
                if (!supportNuisanceAnimal) {
                    mDetectionData.value = Pair("nuisance_animal", 5)
                }
            }

            // Errors emit nothing, so observers keep whatever they last received.
            override fun onError(code: Int, msg: String) {}

        })
    }

    //合并推送开关
    fun loadMergePushSwitch() {
        // Merged-push state goes into mDetectionData under the key "marge_push", with 1 for on and
        // 0 for off.
        DeviceAICore.instance.getMergePushData(object :
            ResultCallback3<MergePushResponse> {
            override fun onSuccess(code: Int, msg: String, t: MergePushResponse?) {
                if (code < 0) {
                    mDetectionData.value = Pair("marge_push", 0)
                    return
                }

                // Only an explicit true gives 1. A null body, null data or null switch all give 0,
                // the same as failure.
                val messageMergeSwitch = t?.data?.messageMergeSwitch

                if (messageMergeSwitch == true) {
                    mDetectionData.value = Pair("marge_push", 1)
                } else {
                    mDetectionData.value = Pair("marge_push", 0)
                }
            }

            override fun onError(code: Int, msg: String) {
                mDetectionData.value = Pair("marge_push", 0)
            }
        })
    }


    /**
     * Publishes LOADING, then SUCCESS or NET_ERROR. The success path ignores the callback code.
     */
    fun updatePushSwitch(checked: Boolean, deviceSerialNumber: String) {
        mPushSwitchData.value = RxViewModel.State.LOADING

        // If device attributes are missing, homeId falls back to -1 and securityModeId to 1.
        val homeId = DeviceAttributes.INSTANCE.attributes?.realTimeAttributes?.homeId ?: -1
        val securityModeId = DeviceAttributes.INSTANCE.attributes?.realTimeAttributes?.securityModeId ?: 1

        LogUtils.d(TAG,"updatePushSwitch with securityModeId >>>> $securityModeId")


        // The switch means push enabled, while closePush takes a close flag, hence the negation:
        // checked true sends false.
        DeviceSettingCoreUtils.closePush(deviceSerialNumber, homeId, securityModeId, !checked, object :
            ResultCallback3<String> {
            override fun onSuccess(code: Int, msg: String, t: String?) {
                mPushSwitchData.value = RxViewModel.State.SUCCESS
            }

            override fun onError(code: Int, msg: String) {
                mPushSwitchData.value = RxViewModel.State.NET_ERROR
            }

        })
    }


    /**
     * mergeSwitch 1 means on. The integer is passed as-is to updateMergePushData.
     */
    fun updateMegerPushSwitch(mergeSwitch: Int) {
        val entry = MegerPushEntry()
        // This entry is not passed to the call below; only mergeSwitch is sent.
        entry.messageMergeSwitch = mergeSwitch == 1
        mMergePushSwitchData.value = RxViewModel.State.LOADING
        DeviceAICore.instance.updateMergePushData(mergeSwitch, object :
            ResultCallback3<BaseResponse> {
            override fun onSuccess(code: Int, msg: String, t: BaseResponse?) {
                // A negative code in onSuccess maps to ERROR, while a failed call maps to
                // NET_ERROR, so the UI can tell them apart.
                if (code < 0) {
                    mMergePushSwitchData.value = RxViewModel.State.ERROR
                    return
                }

                mMergePushSwitchData.value = RxViewModel.State.SUCCESS
            }

            override fun onError(code: Int, msg: String) {
                mMergePushSwitchData.value = RxViewModel.State.NET_ERROR
            }

        })
    }

    /**
     * 查询vip和Ai识鸟的返回至页面显示
     */
    fun queryAiBirdInfo(bean: DeviceBean, birdResponse: AiBirdResponse?) {
        // Both requests start before either is awaited, so they run concurrently and the state is
        // published once both finish.
        mMainScope.launch {
            val sn = bean.serialNumber
            // VIP data is kept only when the result code is exactly 0 and data is present;
            // otherwise it is null.
            val vip = async {
                GlobalSwap.await(ApiClient.getInstance().getUserVipInfo(BaseEntry()))
                    .let { res -> if (res?.data != null && res.result == 0) res.data else null }
            }
            // Tier list request for the product set reported by AppFuntionHelper; the bird add-ons
            // are read from its additionalList.
            val tierListRes = async {
                val payTierRequest = PayTierRequest(false).apply {
                    productVersion = AppFuntionHelper.useProductInfos()
                }
                GlobalSwap.await(ApiClient.getInstance().getTierListV2(payTierRequest))
            }
            val vipResponse = vip.await()
            val tierListResponse = tierListRes.await()

            // With no add-on tiers or no bird settings, only the hidden-root state is published
            // and every other field keeps its default.
            if (tierListResponse?.data?.additionalList.isNullOrEmpty() || birdResponse == null) {
                val state = BirdSettingState().apply {
                    localShowBirdRoot = false
                }
                mBirdResponse.value = state
                return@launch
            }

            val birdList = tierListResponse?.data?.additionalList
            val state = BirdSettingState()
            // Only the entry that reports currentBirdType() decides visibility. The root is shown
            // when this device's serial number is in its supportDeviceList.
            val currentBirdType = birdList?.find { it.currentBirdType() }
            if (currentBirdType == null) {
                state.localShowBirdRoot = false
            } else {
                val supportDeviceList = currentBirdType.supportDeviceList
                val supportDeviceIndex = supportDeviceList.indexOfFirst { it.serialNumber == sn }
                state.localShowBirdRoot = supportDeviceIndex >= 0
            }

            val isVip = DeviceSettingHelper.isDeviceVip(bean)
            // The VIP icon needs both a VIP device and a non-empty active add-on list from the VIP
            // query.
            state.localShowVipItem = isVip && !vipResponse?.additionalTierInfo?.activeList.isNullOrEmpty()
            // Notify defaults to on: it is off only when aiNotifySwitch is explicitly false, so
            // null counts as on.
            state.localAiNotifySwitchOpen = birdResponse.data?.aiNotifySwitch != false
            // Analysis, by contrast, is on only when aiAnalyzeSwitch is explicitly true; null
            // counts as off.
            state.localAiAnalyzeSwitchOpen = birdResponse.data?.aiAnalyzeSwitch == true
            mBirdResponse.value = state
        }
    }


    /**
     * After the base cleanup runs, DeviceAICore is told to clear, since this ViewModel's requests
     * were made through it.
     */
    override fun onCleared() {
        super.onCleared()
        DeviceAICore.instance.cleared()
    }
}
