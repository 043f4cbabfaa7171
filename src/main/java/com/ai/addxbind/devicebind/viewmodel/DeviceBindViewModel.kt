/*
 * Backs the device-binding screens: each public method builds a request entry, runs one ApiClient
 * call on an io thread and publishes the outcome on the main thread into a LiveData, usually as a
 * State or BindState paired with the payload. Bind codes pass through BindSessionStore:
 * BindCodeSubscriber stores the server code, and buildQrCodeEntry reads it when the cable QR and
 * cable option-id requests are built. Binding progress comes from bindCheckLoop, which calls
 * bindCheck on a timer until stopBindCheck, while startCheckWifiConnected polls the phone's Wi-Fi
 * until the SSID matches and then posts an RxBus event. Each repeatable request keeps its
 * Subscription in a field and cancels the previous one before starting again, so a late reply of
 * that kind cannot overwrite a newer one.
 */
package com.ai.addxbind.devicebind.viewmodel

import android.app.Application
import android.content.Context
import android.util.Base64
import android.util.Pair
import androidx.lifecycle.MutableLiveData
import com.belvovia.common.utils.DensityUtils
import com.ai.addx.model.BindApResponse
import com.ai.addx.model.LocationBean
import com.ai.addx.model.request.BindCompleteEntry
import com.ai.addx.model.request.BindInitEntry
import com.ai.addx.model.request.CheckBindEntry
import com.ai.addx.model.request.DeviceNameEntry
import com.ai.addx.model.request.LocationEntry
import com.ai.addx.model.request.QrCodeEntry
import com.ai.addx.model.request.SerialNoEntry
import com.ai.addx.model.response.BaseResponse
import com.ai.addx.model.response.BindCableResponse
import com.ai.addx.model.response.CheckBindResponse
import com.ai.addx.model.response.DataBaseResponse
import com.ai.addx.model.response.DeviceBindInitResponse
import com.ai.addx.model.response.GetSingleDeviceResponse
import com.ai.addx.model.response.SimpleImageResponse
import com.ai.addxbase.AppContextHolder
import com.ai.addxbase.DeviceLocationCore
import com.ai.addxbase.ResultCallback3
import com.ai.addxbase.contentprovider.MyApp
import com.ai.addxbase.getBindLocalLocation
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.BindSessionStore
import com.ai.addxbind.devicebind.BindTrack
import com.ai.addxbind.devicebind.BindUtil
import com.ai.addxbind.devicebind.base.BindState
import com.ai.addxbind.devicebind.bluetooth.BleWifiManager
import com.ai.addxbind.devicebind.utils.BindLogger
import com.ai.addxnet.ApiClient
import com.ai.addxnet.HttpSubscriber
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter
import com.blankj.rxbus.RxBus
import subscriber.ActionSubscriber
import java.nio.charset.Charset
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class DeviceBindViewModel(application: Application) : RxViewModel(application) {


    /**
     * Filled by loadServerLoacation with the merged server-then-local location list, or ERROR with
     * null; for every Pair<State, ...> field in this class the payload is null whenever the state
     * is ERROR.
     */
    var mAddDeviceLoactionData = MutableLiveData<Pair<State, List<LocationBean?>?>>()
    /**
     * Set only by loadServerLoacation, with the whole bind-init data when the init call succeeds;
     * nothing here ever gives it an ERROR value.
     */
    var mSetDeviceNameData = MutableLiveData<Pair<State, DeviceBindInitResponse.DataBean?>>()
    /**
     * Receives LOADING before addNewLocation's request, then the new location's id on SUCCESS or
     * null on ERROR.
     */
    var mAddNewLocationData = MutableLiveData<Pair<State, Int?>>()
    /**
     * Set by uploadDeviceName to SUCCESS or ERROR, with no payload.
     */
    var mDeviceNameUploadData = MutableLiveData<State>()

    /**
     * Carries the BindState derived from deviceBindStep in bindCheck together with the raw check
     * data; NOT_REDAY arrives with null data for the -3012 and -2111 results.
     */
    var mBindCheckStateData = MutableLiveData<Pair<BindState?, CheckBindResponse.DataBean?>>()
    /**
     * Result of getSimpleQrImage; on SUCCESS the response has isNewQr set to the format that was
     * requested.
     */
    var mGetSimpleQrData = MutableLiveData<Pair<State, SimpleImageResponse?>>()

    /**
     * Shared by getOptionIdForCableQR and getOptionIdForCable, so an observer cannot tell from the
     * value alone which call produced it.
     */
    var mBindCableOptionIdData = MutableLiveData<Pair<State, BindCableResponse?>>()


    /**
     * Result of queryDeviceBindByApText; a SUCCESS pair can still carry a null payload when the
     * server returns no data.
     */
    var mGetApTextData = MutableLiveData<Pair<State, BindApResponse.DataBean?>>()


    /**
     * 获取 多种配网方式的生成二维码操作需要的QrCodeEntry
     */
    private fun buildQrCodeEntry(networkType:Boolean): QrCodeEntry {
        val entry = QrCodeEntry()
        // The QR is square and 80% of the screen width: a 1080-pixel-wide screen gives 864 by 864,
        // with toInt truncating any fraction.
        entry.width = (0.8f * DensityUtils.getScreenWidth(MyApp.getInstance())).toInt()
        entry.height = entry.width
        // Reads the server bind code that BindCodeSubscriber stores; if queryBindCode has not
        // finished yet, the entry carries whatever is stored at this moment.
        entry.bindCode = BindSessionStore.accessor.sBindCode
        // networkType true sends type 1 and false sends 0; getSimpleQrImage uses the same mapping.
        entry.type = if(networkType) 1 else 0
        entry.locationId = -1
        var language = AppContextHolder.getInstance().language
        // The language code zh is sent as cn and every other code passes through unchanged; the
        // two other entry builders below repeat this mapping.
        if (language == "zh") {
            language = "cn"
        }
        entry.deviceLanguage = language
        entry.timeZone = TimeZone.getDefault().id
        return entry
    }


    /**
     * 添加设备位置
     *
     * @param locationName
     */
    fun addNewLocation(locationName: String) {
        val entry = LocationEntry()
        entry.locationName = locationName
        // LOADING is posted synchronously before the request, so observers can show progress until
        // the callback replaces it with SUCCESS or ERROR.
        mAddNewLocationData.value = Pair(State.LOADING, null)

        DeviceLocationCore.getInstance()
            .createUserDeviceLocation(entry, object : ResultCallback3<LocationBean?> {
                override fun onError(code: Int, msg: String?) {
                    // A transport or callback failure gets the generic error toast and ERROR, with
                    // no server code to distinguish.
                    ToastUtils.showShort(R.string.other_error_with_code)
                    mAddNewLocationData.value = Pair(State.ERROR, null)
                }

                override fun onSuccess(code: Int, msg: String, t: LocationBean?) {
                    // A negative code is a server rejection even though it arrives in onSuccess:
                    // -2201 gets the duplicate-name toast, and any other negative code gets the
                    // generic one.
                    if (code < 0) {
                        if (code == -2201) {
                            ToastUtils.showShort(R.string.location_name_exist)
                        } else {
                            ToastUtils.showShort(R.string.other_error_with_code)
                        }
                        mAddNewLocationData.value = Pair(State.ERROR, null)
                        return
                    }
                    // A non-negative code without a location still counts as failure, because
                    // SUCCESS must carry the new id.
                    if (t == null) {
                        ToastUtils.showShort(R.string.other_error_with_code)
                        mAddNewLocationData.value = Pair(State.ERROR, null)
                        return
                    }
                    mAddNewLocationData.value = Pair(State.SUCCESS, t.id)
                }
            })
    }

    /**
     * The caller supplies the subscriber, so this method only schedules the request on an io
     * thread, delivers on the main thread and registers the subscription with addSubscription.
     */
    fun getSingleDevice(sn: String, ob: HttpSubscriber<GetSingleDeviceResponse?>) {
        addSubscription(
            ApiClient.getInstance().getSingleDevice(SerialNoEntry(sn))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ob)
        )
    }

    /**
     * 加载服务器已经保存位置
     */
    fun loadServerLoacation(sn: String, bindType: Boolean) {
        // Delegates with addLocal false, so selections from the local list are never carried over
        // to server locations.
        loadServerLoacation(sn, bindType, false)
    }


    /**
     * @param sn 设备的标识
     * @param bindType 设备的绑定方式
     * @param addLocal 传给 getBindLocalLocation，并决定是否沿用本地位置的选中状态
     */
    fun loadServerLoacation(sn: String, bindType: Boolean, addLocal: Boolean) {
        // The local list is fetched before the request is sent and captured by the callback, which
        // later removes matched entries from this same list object.
        val serverList = getBindLocalLocation(addLocal)
        val entry = BindInitEntry()
        // bindType true is sent as 1 and false as 0.
        entry.bindType = if (bindType) 1 else 0
        entry.serialNumber = sn
        addSubscription(
            ApiClient.getInstance().deviceBindInit(entry)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpSubscriber<DeviceBindInitResponse>() {
                    override fun doOnError(e: Throwable) {
                        e.printStackTrace()
                        mAddDeviceLoactionData.value = Pair(State.ERROR, null)
                    }

                    override fun doOnNext(response: DeviceBindInitResponse) {
                        // Here any result other than 0 fails, whereas the other handlers reject
                        // only negative results; mSetDeviceNameData is left unchanged on failure.
                        if (response.result != 0 || response.data == null) {
                            mAddDeviceLoactionData.value = Pair(State.ERROR, null)
                            return
                        }
                        // The init data is published before the location merge, so the naming step
                        // receives it even when the list falls back to local locations only.
                        mSetDeviceNameData.value = Pair(State.SUCCESS, response.data)
                        var locations =
                            if (response.data != null) response.data.locationDOList else null
                        val localList = serverList
                        if (locations.isNullOrEmpty()) {//兜底：服务端没有位置时只使用本地位置
                            mAddDeviceLoactionData.value = Pair(State.SUCCESS, localList)
                            return
                        }

                        // 服务端位置在前，与本地重复的位置去掉，其余本地位置追加在后
                        val list = mutableListOf<LocationBean>()
                        // Example: server [A, B] and local [B, C] give [A, B, C], where B is the
                        // server object; B ends up selected only if addLocal is true and the local
                        // B was selected.
                        locations?.forEach {
                            // Server selection flags are cleared first, so the only way a location
                            // ends up selected is by matching a selected local entry.
                            it.isSelected = false
                            // indexOf relies on LocationBean's equals to decide whether a server
                            // location and a local one are the same.
                            val index = localList.indexOf(it)
                            if (index >= 0) {
                                BindLogger.INSTANCE.d(TAG, "包含  name = ${it.locationName}")
                                if (addLocal && localList[index].isSelected) {
                                    BindLogger.INSTANCE.d(
                                        TAG,
                                        "location 包含  name = ${it.locationName}"
                                    )
                                    it.isSelected = true
                                }
                                // Removing the match keeps it from being appended a second time by
                                // the addAll below.
                                localList.removeAt(index)
                            }
                            list.add(it)
                        }
                        list.addAll(localList)
                        mAddDeviceLoactionData.value = Pair(State.SUCCESS, list)

                    }
                })
        )

    }


    fun bindCheck(operaId: String) {
        val entry = CheckBindEntry()
        entry.operationId = operaId
        // Cancelling the previous check first means at most one check request from this method is
        // in flight, and an older reply cannot overwrite a newer state.
        bindCheckSubscription?.unsubscribe()
        bindCheckSubscription = ApiClient.getInstance().bindCheck(entry)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpSubscriber<CheckBindResponse>() {
                // Errors are only printed: the LiveData keeps its last value, and a later call,
                // such as the next loop tick, tries again.
                override fun doOnError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun doOnNext(checkBindResponse: CheckBindResponse) {
                    // Negative results other than -3012 and -2111 return without posting anything.
                    if (checkBindResponse.result < 0) {
                        // -3012、-2111 时按设备未就绪处理
                        if (checkBindResponse.result == -3012 || checkBindResponse.result == -2111) {
                            mBindCheckStateData.value = Pair(BindState.NOT_REDAY, null)
                        }
                        return
                    }
                    BindLogger.INSTANCE.d(TAG, "bindCheck SUCCESS")
                    // A null step posts nothing, so observers see no change for that check.
                    val deviceBindStep = checkBindResponse.data.deviceBindStep
                    if (deviceBindStep != null) {
                        // deviceBindStep is the step number. Steps 1 to 4 map in
                        // order to the bind stages, and any other number is treated as not ready.
                        val position: BindState? = when (deviceBindStep) {
                            1 -> {
                                BindState.WIFI_OK
                            }

                            2 -> {
                                BindState.DEVICE_OK
                            }
                            3 -> {
                                BindState.REGISTER_CLOUD_OK
                            }
                            4 -> {
                                BindState.DEVICE_INITED_OK
                            }
                            else -> {
                                BindState.NOT_REDAY
                            }
                        }

                        // Reports every check with result true only for step 4; for example, step
                        // 2 reports result false, status 2 and msg DEVICE_OK.
                        BindTrack.TrackEventBuilder("dev_get_bind_info_5s_loop")
                            .with(
                                "result",
                                (position == BindState.DEVICE_INITED_OK).toString()
                            )
                            .with("status", deviceBindStep)
                            .with("msg", position)
                            .report()

                        mBindCheckStateData.value = Pair(position, checkBindResponse.data)
                    }
                }
            })
        // The subscription goes both to addSubscription and to the field, so bindCheck and
        // stopBindCheck can cancel it directly.
        addSubscription(bindCheckSubscription!!)
    }

    /**
     * Timer that drives repeated bindCheck calls; it is replaced on each bindCheckLoop and
     * cancelled by stopBindCheck.
     */
    private var bindCheckLoopSubscription: Subscription? = null
    /**
     * Latest single check request; bindCheck cancels it before sending each new one.
     */
    private var bindCheckSubscription: Subscription? = null

    /**
     * 轮询  查询设备配网结果
     */
    fun bindCheckLoop(operaId: String) {
        // Restarting cancels the old timer, so calling bindCheckLoop twice does not double the
        // request rate.
        bindCheckLoopSubscription?.unsubscribe()
        // The first check runs after 2 s and then every 6 s, at 2, 8, 14 s and so on, each calling
        // bindCheck with the same operaId.
        bindCheckLoopSubscription = rx.Observable.interval(2, 6, TimeUnit.SECONDS)
            .onBackpressureBuffer()
            .observeOn(AndroidSchedulers.mainThread())
            .take(Int.MAX_VALUE)
            .subscribe(object : ActionSubscriber<Long?>() {
                override fun doOnError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onCompleted() {}
                override fun doOnNext(aLong: Long?) {
                    BindLogger.INSTANCE.d(TAG, "doOnNext   aLong  $aLong")
                    bindCheck(operaId)
                }
            })
        addSubscription(bindCheckLoopSubscription!!)
    }


    /**
     * @param operaId 本次绑定的operaId
     */
    fun bindComplete(operaId: String, code: Int) {
        // The code is sent as its decimal string; the outcome is only logged, and nothing is
        // posted to any LiveData.
        addSubscription(
            ApiClient.getInstance().bindComplete(BindCompleteEntry(operaId, code.toString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ActionSubscriber<BaseResponse?>() {
                    override fun doOnError(e: Throwable) {
                        BindLogger.INSTANCE.d(TAG, "bindComplete  $e")
                    }

                    override fun doOnNext(response: BaseResponse?) {
                        BindLogger.INSTANCE.d(TAG, "bindComplete  success")
                    }
                })
        )
    }




    /**
     * 获取绑定码
     */
    fun queryBindCode(context: Context) {
        // The locally generated bind code is computed only while the stored one is empty and kept
        // after that.
        if (BindSessionStore.accessor.sBindCodeLocal.isEmpty()) {
            BindSessionStore.accessor.sBindCodeLocal =
                BindUtil.getBindCodeByLocal()
        }
        // A stored server bind code skips the request, so the query runs only while no server code
        // has been stored.
        if (BindSessionStore.accessor.sBindCode.isNotEmpty()) {
            return
        }
        addSubscription(ApiClient.getInstance().queryBindCode(BindCodeSubscriber()))
    }

    /**
     * Handles the queryBindCode reply: it stores the code only for a non-negative result with
     * non-null data and reports true or false with code_ plus the result, e.g. result -1 gives
     * false and code_-1.
     */
    class BindCodeSubscriber : HttpSubscriber<DataBaseResponse>() {
        override fun doOnError(e: Throwable) {
            // A network failure reports false with network_error and leaves the stored code
            // unchanged.
            BindTrack.BindTrackInstance.reportDev("dev_requst_bind_code", false.toString(), "network_error")
        }

        override fun doOnNext(response: DataBaseResponse) {
            val code = response.data
            var result = false
            if (response.result >= 0 && code != null) {
                BindSessionStore.accessor.sBindCode = code
                result = true
            }

            BindTrack.BindTrackInstance.reportDev("dev_requst_bind_code", result.toString(), "code_" + response.result)
        }
    }


    /**
     * 获取线缆配网二维码数据
     */
    private var cableQrCodeSubscription: Subscription? = null

    fun getOptionIdForCableQR(networkType:Boolean) {
        cableQrCodeSubscription?.unsubscribe()
        // Adds deviceNetType 1 to the common entry fields; a pending request of this kind is
        // cancelled first.
        cableQrCodeSubscription = ApiClient.getInstance().queryDeviceBindCodeByte(buildQrCodeEntry(networkType).apply { deviceNetType = 1})
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpSubscriber<BindCableResponse>() {
                override fun doOnError(e: Throwable) {
                    e.printStackTrace()
                    mBindCableOptionIdData.value = Pair(State.ERROR, null)
                }

                override fun doOnNext(data: BindCableResponse) {
                    // A negative result and a missing payload both post ERROR with null; only a
                    // non-null payload gives SUCCESS.
                    if (data.result < 0) {
                        mBindCableOptionIdData.value = Pair(State.ERROR, null)
                        return
                    }
                    BindLogger.INSTANCE.d(TAG, "queryCableOptionId SUCCESS")
                    if (data.data == null) {
                        BindLogger.INSTANCE.e(TAG, "queryCableOptionId SUCCESS data in null")
                        mBindCableOptionIdData.value = Pair(State.ERROR, null)
                    } else {
                        mBindCableOptionIdData.value = Pair(State.SUCCESS, data)
                    }
                }
            })
        addSubscription(cableQrCodeSubscription!!)
    }

    /**
     * 根据 userSN 获取线缆绑定的 optionId
     */
    private var cableOptionIdSubscription: Subscription? = null

    fun getOptionIdForCable(networkType:Boolean, userSN: String) {
        // Uses the common entry plus userSn against a different endpoint; it posts to the same
        // LiveData as getOptionIdForCableQR but keeps its own subscription, so the two calls do
        // not cancel each other.
        val entity = buildQrCodeEntry(networkType).apply { this.userSn = userSN }
        cableOptionIdSubscription?.unsubscribe()
        cableOptionIdSubscription = ApiClient.getInstance().queryCableOptionId(entity)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpSubscriber<BindCableResponse>() {
                override fun doOnError(e: Throwable) {
                    e.printStackTrace()
                    mBindCableOptionIdData.value = Pair(State.ERROR, null)
                }

                override fun doOnNext(data: BindCableResponse) {
                    if (data.result < 0) {
                        mBindCableOptionIdData.value = Pair(State.ERROR, null)
                        return
                    }
                    BindLogger.INSTANCE.d(TAG, "queryCableOptionId SUCCESS")
                    if (data.data == null) {
                        BindLogger.INSTANCE.e(TAG, "queryCableOptionId SUCCESS data in null")
                        mBindCableOptionIdData.value = Pair(State.ERROR, null)
                    } else {
                        mBindCableOptionIdData.value = Pair(State.SUCCESS, data)
                    }
                }
            })
        addSubscription(cableOptionIdSubscription!!)
    }


    /**
     * 获取配网二维码图片
     */
    private var simpleQrSubscription: Subscription? = null

    fun getSimpleQrImage(netName: String, pwd: String, newQrType: Boolean,networkType:Boolean,code:String) {
        val entry = QrCodeEntry()
        entry.width = (0.8f * DensityUtils.getScreenWidth(MyApp.getInstance())).toInt()
        entry.height = entry.width
        // Uses the code passed in rather than the one stored in BindSessionStore, unlike
        // buildQrCodeEntry.
        entry.bindCode = code
        entry.type = if(networkType) 1 else 0

        // newQrType picks the format: true sends name and password as plain text to
        // getSimpleQrImageNew with codeType 1, and false sends them Base64-encoded to
        // getSimpleQrImage with codeType 0.
        if (newQrType) {
            entry.networkName = netName
            entry.password = pwd
        } else {
            // The UTF-8 bytes are Base64-encoded with NO_WRAP, so no line breaks are added; a
            // 3-byte name becomes 4 characters.
            entry.networkName = Base64.encodeToString(netName.toByteArray(Charset.forName("UTF-8")), Base64.NO_WRAP)
            entry.password = Base64.encodeToString(pwd.toByteArray(Charset.forName("UTF-8")), Base64.NO_WRAP)
        }

        entry.codeType = if (newQrType) 1 else 0
        entry.locationId = -1
        var language = AppContextHolder.getInstance().language
        if (language == "zh") {
            language = "cn"
        }
        entry.deviceLanguage = language
        entry.timeZone = TimeZone.getDefault().id
        // The entry is logged as JSON with the password property excluded, so the Wi-Fi password
        // does not appear in the log.
        BindLogger.INSTANCE.d(TAG, JSON.toJSONString(entry, SimplePropertyPreFilter().apply { excludes.add("password") }))
        simpleQrSubscription?.unsubscribe()
        simpleQrSubscription = (if (newQrType) ApiClient.getInstance()
            .getSimpleQrImageNew(entry) else ApiClient.getInstance()
            .getSimpleQrImage(entry))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpSubscriber<SimpleImageResponse>() {
                override fun doOnError(e: Throwable) {
                    e.printStackTrace()
                    mGetSimpleQrData.value = Pair(State.ERROR, null)
                }

                override fun doOnNext(data: SimpleImageResponse) {
                    if (data.result < 0) {
                        mGetSimpleQrData.value = Pair(State.ERROR, null)
                        return
                    }
                    BindLogger.INSTANCE.d(TAG, "mGetSimpleImageSub SUCCESS")
                    if (data.data == null) {
                        BindLogger.INSTANCE.e(TAG, "getSimpleImageSub SUCCESS data in null")
                        mGetSimpleQrData.value = Pair(State.ERROR, null)
                    } else {
                        // Marking the response tells the observer which format the returned image
                        // encodes.
                        data.isNewQr=newQrType
                        mGetSimpleQrData.value = Pair(State.SUCCESS, data)
                    }
                }
            })
        addSubscription(simpleQrSubscription!!)
    }


    /**
     * 获取设备 AP 配网信息
     */
    private var apTextSubscription: Subscription? = null

    fun queryDeviceBindByApText(netName: String, pwd: String, code: String, newQrType: Boolean = true) {
        // Builds an entry without size, type or location id; the default newQrType true sends the
        // credentials as plain text, and false Base64-encodes them as in getSimpleQrImage.
        val entry = QrCodeEntry()
        //二维码尺寸  type 绑定方式类型等都不要传递
        entry.bindCode = code
        if (newQrType) {
            entry.networkName = netName
            entry.password = pwd
        } else {
            entry.networkName = Base64.encodeToString(netName.toByteArray(Charset.forName("UTF-8")), Base64.NO_WRAP)
            entry.password = Base64.encodeToString(pwd.toByteArray(Charset.forName("UTF-8")), Base64.NO_WRAP)
        }
        var language = AppContextHolder.getInstance().language
        if (language == "zh") {
            language = "cn"
        }
        entry.deviceLanguage = language
        entry.timeZone = TimeZone.getDefault().id
        BindLogger.INSTANCE.d(TAG, JSON.toJSONString(entry, SimplePropertyPreFilter().apply { excludes.add("password") }))
        apTextSubscription?.unsubscribe()
        apTextSubscription = ApiClient.getInstance().queryDeviceBindByApText(entry)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpSubscriber<BindApResponse>() {
                override fun doOnError(e: Throwable) {
                    e.printStackTrace()
                    mGetApTextData.value = Pair(State.ERROR, null)
                }

                override fun doOnNext(data: BindApResponse) {
                    if (data.result < 0) {
                        mGetApTextData.value = Pair(State.ERROR, null)
                        return
                    }
                    BindLogger.INSTANCE.d(TAG, "mGetSimpleImageSub SUCCESS")
                    // On success the SSID and password typed by the user are copied onto the
                    // returned data; if data is null, the pair is SUCCESS with null, so observers
                    // must handle that case.
                    mGetApTextData.value = Pair(State.SUCCESS, data.data?.apply { this.localSSID=netName;this.localPwd=pwd })
                }
            })
        addSubscription(apTextSubscription!!)
    }


    /**
     * SSID poll subscription; it is never passed to addSubscription, so stopCheckAPState,
     * onCleared and checkWifiState cancel it directly.
     */
    private var wifiCheckSubscription: Subscription? = null

    /**
     * 开始3s 轮询  查询 Ap 账号连接情况
     */
    fun startCheckWifiConnected() {
        // Checks once right away so an already-matching SSID does not wait 3 s. The loop
        // checks every 3 s on an io thread.
        wifiCheckSubscription?.unsubscribe()
        // Ticks at 3, 6, 9 s and so on; each tick calls checkWifiState, which ends the poll once
        // the SSID matches.
        wifiCheckSubscription = rx.Observable.interval(3, 3, TimeUnit.SECONDS)
            .onBackpressureBuffer()
            .subscribeOn(Schedulers.io())
               .take(Int.MAX_VALUE)
            .subscribe(object : ActionSubscriber<Long?>() {
                override fun doOnError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun doOnNext(aLong: Long?) {
                    checkWifiState()
                }

            })
        // The subscription is assigned before this call, so an immediate match cancels the timer
        // that was just started.
        checkWifiState()
    }


    /**
     * 停止轮询设备配网结果
     */
    fun stopBindCheck() {
        // Cancels both the timer and any check in flight; mBindCheckStateData keeps its last value
        // for observers.
        BindLogger.INSTANCE.d(TAG, "stopBindCheck")
        bindCheckLoopSubscription?.unsubscribe()
        bindCheckSubscription?.unsubscribe()
    }

    /**
     * 停止查询ap 账号是否连接
     */
    fun stopCheckAPState() {
        wifiCheckSubscription?.unsubscribe()
    }


    /**
     * The Wi-Fi poll is cancelled here because it was never handed to addSubscription.
     */
    override fun onCleared() {
        super.onCleared()
        wifiCheckSubscription?.unsubscribe()
    }

    private fun checkWifiState() {
        // On a match the poll is cancelled before posting, so later ticks do not post the event
        // again.
        if (BleWifiManager.INSTANCE.isSSIDSameOne()) {
            wifiCheckSubscription?.unsubscribe()
            BindLogger.INSTANCE.d(TAG, "checkWifiState------ok")
            // Listeners on the default RxBus get the plain string NOTIFY_WIFI_CHANGE_BIND_BLE as
            // the signal, with no payload.
            RxBus.getDefault().post("NOTIFY_WIFI_CHANGE_BIND_BLE")
        }
    }


    /**
     * 设置设备的名字 和位置（同时设置）
     */
    fun uploadDeviceName(sn: String, name: String, locationID: Int, locationName: String) {
        val entry = DeviceNameEntry()
        entry.serialNumber = sn
        entry.deviceName = name
        // Non-positive ids become -1: 0 or -3 send -1, while 7 sends 7; the location name is sent
        // in either case.
        entry.locationId = if (locationID > 0) locationID else -1
        entry.locationName = locationName
        addSubscription(ApiClient.getInstance().setDeviceName(entry)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpSubscriber<BaseResponse>() {
                override fun doOnError(e: Throwable) {
                    e.printStackTrace()
                    mDeviceNameUploadData.value = State.ERROR
                }

                override fun doOnNext(baseResponse: BaseResponse) {
                    // A negative result posts ERROR, and any other result posts SUCCESS.
                    if (baseResponse.result < 0) {
                        mDeviceNameUploadData.value = State.ERROR
                        return
                    }
                    mDeviceNameUploadData.value = State.SUCCESS
                }
            })
        )
    }

}
