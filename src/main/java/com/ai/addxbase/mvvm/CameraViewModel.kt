/*
 * Loads a user's cameras, homes, locations, tenant settings, AP devices and recent cover images,
 * and publishes each result to observers as a Pair of a status code and the data on its own
 * MutableLiveData. Most loaders post 0 on success, 1 when the error path runs, and 2 when the call
 * returns but reports a negative code or no data. AP devices follow a longer path: getApDeviceList
 * first pushes pending local changes through syncLocalApDeviceToServier, then
 * getApDeviceListFromServer merges the server list into APDeviceManager, and
 * getLocalApDeviceNotifyUI re-reads the local store to publish it. listDevice also refreshes the
 * player's per-device capability records through setDeviceSupports.
 */
package com.ai.addxbase.mvvm

import android.app.Application
import android.content.Context
import android.util.Pair
import androidx.lifecycle.MutableLiveData
import com.a4x.player.A4xCommonEntity.A4xDevPlayerType
import com.a4x.player.A4xCommonEntity.DeviceSupport
import com.a4x.player.A4xPlayerManager
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.NetworkUtils
import com.ai.addx.model.DeviceBean
import com.ai.addx.model.HomeLocationBean
import com.ai.addx.model.LocationBean
import com.ai.addx.model.request.ApDeviceEntry
import com.ai.addx.model.request.BaseEntry
import com.ai.addx.model.request.DeleteApDeviceEntry
import com.ai.addx.model.response.ApDeviceListResponse
import com.ai.addx.model.response.BaseResponse
import com.ai.addx.model.response.DeviceCoverImageModel
import com.ai.addx.model.response.TenantSettingData
import com.ai.addx.model.response.TenantSettingResponse
import com.ai.addxbase.AppContextHolder
import com.ai.addxbase.DeviceLocationCore
import com.ai.addxbase.DeviceManager
import com.ai.addxbase.LocalDevice
import com.ai.addxbase.R
import com.ai.addxbase.SuccessFailCallback
import com.ai.addxbase.ResultCallback3
import com.ai.addxbase.bluetooth.APDeviceManager
import com.ai.addxnet.ApiClient
import com.ai.addxnet.HttpSubscriber
import com.ai.settingcore.DeviceManageCore
import com.ai.settingcore.DeviceSettingCore
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class CameraViewModel(application: Application) : RxViewModel(application) {
    /**
     * First element is the status (0 success, 1 onError, 2 negative code or null list); the list
     * is only non-null with status 0.
     */
    var listDeviceLiveData = MutableLiveData<Pair<Int, List<DeviceBean>?>>()
    var listHomeLiveData = MutableLiveData<Pair<Int, List<HomeLocationBean>?>>()
    /**
     * Unlike the other loaders, the list here is never null, because listLocation wraps every
     * outcome with addFixLocation.
     */
    var listLocationLiveData = MutableLiveData<Pair<Int, List<LocationBean>?>>()

    /**
     * Only ever posted with status 0 by getLocalApDeviceNotifyUI; a failed local query posts
     * nothing.
     */
    var mApDeviceListData = MutableLiveData<Pair<Int, List<DeviceBean>?>>()
    var mTenantSettingData = MutableLiveData<Pair<Int, TenantSettingData?>>()
    /**
     * Only status 0 is posted; a failed cover-image request leaves the previous value in place.
     */
    var mThumbImgData = MutableLiveData<Pair<Int, List<DeviceCoverImageModel>?>>()

    override fun onCleared() {
        super.onCleared()
    }

    /**
     * Surrounds the user's locations with two fixed entries: "all devices" at index 0 with id -666
     * and "shared devices" last with id -999. For example, [A, B] becomes [all, A, B, shared], and
     * null gives [all, shared].
     */
    private fun addFixLocation(context: Context, locationBeans: List<LocationBean>?): List<LocationBean> {
        val bean = LocationBean().apply {
            locationName = context.resources.getString(R.string.all_device)
            id = -666
        }

        val bean1 = LocationBean().apply {
            locationName = context.getString(R.string.shared_devices)
            id = -999
        }
        val list = ArrayList<LocationBean>()
        list.add(bean)
        list.add(bean1)

        locationBeans?.let {
            // Inserting at index 1 keeps the caller's locations between the two fixed entries
            // rather than after "shared devices".
            list.addAll(1, it)
        }

        return list
    }

    /**
     * Runs the request on the io scheduler and delivers on the main thread; status 0 needs both a
     * non-negative result and non-null data, otherwise 2 is posted, and 1 is posted for a thrown
     * error.
     */
    fun fetchTenantSetting() {
        addSubscription(
            ApiClient.getInstance().tenantSetting(BaseEntry())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpSubscriber<TenantSettingResponse>() {
                    override fun onError(e: Throwable) {
                        mTenantSettingData.postValue(Pair(1, null))
                    }

                    override fun doOnNext(t: TenantSettingResponse) {
                        val result = t.result

                        if (result >= 0 && t.data != null) {
                            mTenantSettingData.postValue(Pair(0, t.data))
                        } else {
                            mTenantSettingData.postValue(Pair(2, null))
                        }
                    }
                })
        )
    }

    /**
     * The value returned by queryDeviceList is handed to addSubscription, the same way the Rx
     * requests in this class are.
     */
    fun listDevice() {

        addSubscription(

            DeviceManageCore.getInstance()
                .queryDeviceList(object : ResultCallback3<List<DeviceBean>> {
                    override fun onError(i: Int, s: String?) {
                        listDeviceLiveData.postValue(Pair(1, null))
                    }

                    override fun onSuccess(i: Int, msg: String, list: List<DeviceBean>?) {
                        if (i >= 0 && list != null) {
                            // Builds the capability records from DeviceManager's own device set,
                            // not from the list argument, so it relies on DeviceManager already
                            // holding the current devices.
                            setDeviceSupports()
                            // pageIndex gets the total device count and pageSize the count of
                            // devices that are both 4G and admin; for example, 5 devices with 2
                            // such devices give pageIndex 5 and pageSize 2.
                            DeviceManager.getInstance().pageIndex = list.size
                            val list0 = list.filter { it.is4GDevice && it.isAdmin }
                            DeviceManager.getInstance().pageSize = list0.size
                            listDeviceLiveData.postValue(Pair(0, list))
                        } else {
                            listDeviceLiveData?.postValue(Pair(2, null))
                        }
                    }
                })

        )

    }

    /**
     * Unlike listDevice, this request is not passed to addSubscription; results use the same 0/1/2
     * status scheme.
     */
    fun listHome() {
        DeviceLocationCore.getInstance()
            .getUserHomeLocations(object : ResultCallback3<List<HomeLocationBean>> {
                override fun onError(i: Int, s: String?) {
                    listHomeLiveData?.postValue(Pair(1, null))
                }

                override fun onSuccess(i: Int, msg: String, list: List<HomeLocationBean>?) {
                    if (i >= 0 && list != null) {
                        listHomeLiveData?.postValue(Pair(0, list))
                    } else {
                        listHomeLiveData?.postValue(Pair(2, null))
                    }
                }
            })
    }

    /**
     * The callback keeps context until it fires, because string resources for the fixed entries
     * are resolved only then. Even on failure, observers receive the two fixed locations with
     * status 1 or 2.
     */
    fun listLocation(context: Context) {

        DeviceLocationCore.getInstance()
            .getUserDeviceLocationList(object : ResultCallback3<List<LocationBean>> {
                override fun onError(i: Int, s: String?) {
                    listLocationLiveData?.postValue(Pair(1, addFixLocation(context, null)))

                }

                override fun onSuccess(i: Int, msg: String, list: List<LocationBean>?) {
                    if (i >= 0 && list != null) {
                        listLocationLiveData?.postValue(Pair(0, addFixLocation(context, list)))
                    } else {
                        listLocationLiveData?.postValue(Pair(2, addFixLocation(context, null)))
                    }
                }
            })


    }

    /**
     * With a network connection, the server list is fetched whether or not the sync succeeds, so a
     * failed upload still refreshes the list. Without a connection, only the locally stored AP
     * devices are posted.
     */
    fun getApDeviceList() {

        if (NetworkUtils.isNetworkAvailable(AppContextHolder.getInstance().getmContext())) {
            syncLocalApDeviceToServier(object : SuccessFailCallback<String> {
                override fun success(t: String?) {
                    LogUtils.d(TAG, "----aplist----getApDeviceList---completed--")
                    getApDeviceListFromServer(null)
                }

                override fun fail(code: Int, msg: String) {
                    LogUtils.d(TAG, "----aplist----getApDeviceList---fail---")
                    //被动更新
                    getApDeviceListFromServer(null)
                }
            })
        } else {
            getLocalApDeviceNotifyUI()
        }

    }

    /**
     * There is no observeOn, so these callbacks run on an io thread, which is why the results go
     * out through postValue. On both an error and a negative result, the local list is still
     * posted and callback, which may be null, gets fail(-1, "").
     */
    fun getApDeviceListFromServer(callback: SuccessFailCallback<ApDeviceListResponse>?) {
        addSubscription(
            ApiClient.getInstance().getUserApDevices(null)
                .subscribeOn(Schedulers.io())
                .subscribe(object : HttpSubscriber<ApDeviceListResponse>() {
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        getLocalApDeviceNotifyUI()
                        callback?.fail(-1, "")
                    }

                    override fun doOnNext(apDeviceListResponse: ApDeviceListResponse) {
                        LogUtils.d(TAG, "----aplist----getApDeviceListFromServer----doOnNext---")
                        if (apDeviceListResponse.result < 0) {
                            getLocalApDeviceNotifyUI()
                            callback?.fail(-1, "")
                            return
                        }

                        LogUtils.d(
                            TAG,
                            "----aplist----getApDeviceListFromServer----doOnNext--ok--apDeviceListResponse--size:" + apDeviceListResponse.data?.list?.size
                        )

                        val serverApDevices = ArrayList<DeviceBean>()
                        // A missing data object or list leaves serverApDevices empty, and that
                        // empty list is still passed to serverApDeviceSyncToLocal.
                        apDeviceListResponse.data?.list?.also { lists ->
                            for (i in lists) {

                                // Entries without settings are skipped, and so are entries for
                                // which parseServerDeviceApInfo returns null.
                                if (!i.settings.isNullOrEmpty()) {
                                    APDeviceManager.INSTANCE.parseServerDeviceApInfo(i)?.also {
                                        serverApDevices.add(it)
                                    }
                                }
                            }
                        }

                        //服务端AP主动替换本地已存大的AP
                        APDeviceManager.INSTANCE.serverApDeviceSyncToLocal(serverApDevices)

                        // The list is re-read from the local store after the merge, so the posted
                        // list shows server entries combined with local ones, not the raw
                        // response.
                        getLocalApDeviceNotifyUI()
                        callback?.success(apDeviceListResponse)
                    }
                })
        )
    }

    /**
     * The player type is battery only when deviceModel exists and canStandby is true; a null model
     * or flag falls back to dedicated power. Null text fields become empty strings.
     */
    fun getDeviceSupport(device: LocalDevice): DeviceSupport {
        return DeviceSupport(
            device.serialNumber ?: "",
            if (device.deviceModel?.canStandby
                    ?: false
            ) A4xDevPlayerType.DEV_PLAYER_TYPE_BATTERY.ordinal else A4xDevPlayerType.DEV_PLAYER_TYPE_DEDICATEDPOWER.ordinal,
            1,
            1,
            device.displayModelNo ?: "",
            device.modelNo ?: "",
            device.firmwareId ?: "",
        )
    }

    /**
     * Whatever the local query returns, including null, is posted with status 0; errors are
     * dropped.
     */
    fun getLocalApDeviceNotifyUI() {
        DeviceManageCore.getInstance().queryApDeviceList(object :
            ResultCallback3<List<DeviceBean>> {
            override fun onSuccess(code: Int, msg: String, data: List<DeviceBean>?) {
                mApDeviceListData.postValue(Pair(0, data))
            }

            override fun onError(code: Int, msg: String?) {
            }
        })
    }


    /**
     * The player manager is only updated when at least one device exists, so an empty device set
     * leaves its previous records untouched.
     */
    fun setDeviceSupports() {
        val all = DeviceManager.getInstance().all
        val deviceSupportArrayList = ArrayList<DeviceSupport>()

        for (i in all) {
            val deviceSupport = getDeviceSupport(i)
            deviceSupportArrayList.add(deviceSupport)
        }

        if (deviceSupportArrayList.isNotEmpty()) {
            A4xPlayerManager.instance().setDeviceSupport(deviceSupportArrayList)
        }
    }

    /**
     * This subscriber shares ab and integer with a SyncApDevicesSubscriber created by the same
     * syncLocalApDeviceToServier call. Each failure sets ab and calls fail. A success counts only
     * while ab is unset, and the one that brings the count to requestCount finishes the sync. With
     * requestCount 2, a successful delete makes the count 1 and a successful upsert makes it 2,
     * which triggers success; if either one fails first, the other can no longer reach the target.
     */
    private class DeleteApDevicesSubscriber(
        private val callback: SuccessFailCallback<String>,
        private val model: CameraViewModel, private val localAPDeviceList: List<DeviceBean>,
        private val ab: AtomicBoolean, private val integer: AtomicInteger,
        private val requestCount: Int
    ) : HttpSubscriber<BaseResponse>() {
        override fun onError(e: Throwable) {
            LogUtils.d(
                model.TAG,
                "----aplist----onError---sucCount:" + integer.get() + "---requestCount:" + requestCount
            )
            ab.getAndSet(true)
            callback.fail(-1, "")
            e.printStackTrace()
        }

        override fun doOnNext(allDeviceResponse: BaseResponse) {
            LogUtils.d(
                model.TAG,
                "----aplist----doOnNext---sucCount:" + integer.get() + "---requestCount:" + requestCount
            )
            if (allDeviceResponse.result < 0) {
                ab.getAndSet(true)
                callback.fail(-1, "")
                return
            }
            if (!ab.get() && integer.incrementAndGet() == requestCount) {
                // The whole snapshot taken before the requests is marked synced, including entries
                // that were skipped because they were already synced.
                APDeviceManager.INSTANCE.setApDeviceSynced(localAPDeviceList.toList())
                callback.success(null)
            }
        }
    }

    /**
     * Same counting rules as DeleteApDevicesSubscriber; the only difference is that it logs after
     * checking the result instead of before.
     */
    private class SyncApDevicesSubscriber(
        private val callback: SuccessFailCallback<String>,
        private val model: CameraViewModel, private val localAPDeviceList: List<DeviceBean>,
        private val ab: AtomicBoolean, private val integer: AtomicInteger,
        private val requestCount: Int
    ) : HttpSubscriber<BaseResponse>() {
        override fun onError(e: Throwable) {
            LogUtils.d(
                model.TAG,
                "----aplist----onError---sucCount:" + integer.get() + "---requestCount:" + requestCount
            )
            ab.getAndSet(true)
            callback.fail(-1, "")
            e.printStackTrace()
        }

        override fun doOnNext(allDeviceResponse: BaseResponse) {

            if (allDeviceResponse.result < 0) {
                ab.getAndSet(true)
                callback.fail(-1, "")
                return
            }
            LogUtils.d(
                model.TAG,
                "----aplist----doOnNext---sucCount:" + integer.get() + "---requestCount:" + requestCount
            )
            if (!ab.get() && integer.incrementAndGet() == requestCount) {
                APDeviceManager.INSTANCE.setApDeviceSynced(localAPDeviceList.toList())
                callback.success(null)
            }
        }
    }

    /**
     * Sends at most two batched requests: one delete request for pending devices flagged isDelete
     * and one upsert request for the other pending devices. requestCount is the number of batches
     * created (0 to 2), and the shared counter is compared against it.
     */
    fun syncLocalApDeviceToServier(callback: SuccessFailCallback<String>) {
        val deleteApDeviceEntry = DeleteApDeviceEntry()

        val syncLocalApDeviceEntry = ApDeviceEntry()

        val localAPDeviceList = APDeviceManager.INSTANCE.getLocalAPDeviceList()

        var sucCount = AtomicInteger()
        val ab = AtomicBoolean(false)
        var requestCount = 0

        for (i in localAPDeviceList) {
            // only devices explicitly marked as not yet synced
            if (i.isApSyncServer != false) {
                continue
            }
            if (i.isDelete) {
                // The batch list is created on first use, and requestCount grows only then, so it
                // counts requests, not devices; 3 deleted devices and 2 changed devices give
                // requestCount 2.
                if (null == deleteApDeviceEntry.userSnList) {
                    deleteApDeviceEntry.userSnList = ArrayList<String>()
                    requestCount++
                }

                //批量删除
                deleteApDeviceEntry.userSnList.add(i.userSn)

                continue
            }

            var firmwareId = i.getFirmwareId()
            var timeZoneOlson = i.getTimeZone()

            val utc = System.currentTimeMillis() / 1000

            if (null == syncLocalApDeviceEntry.list) {
                syncLocalApDeviceEntry.list = ArrayList<ApDeviceEntry.ApDeviceInfo>()
                requestCount++
            }
            val info = ApDeviceEntry.ApDeviceInfo().also {
                // The serialNumber field of each upsert entry holds the output of
                // parseLocalDeviceApInfo for the device.
                it.serialNumber = APDeviceManager.INSTANCE.parseLocalDeviceApInfo(i)
                LogUtils.d(TAG, "settings-----settings:" + it.serialNumber)
            }
            i.apLanguage

            syncLocalApDeviceEntry.list.add(info)
        }

        // isNullOrEmpty also covers the case where no deleted device was found and userSnList was
        // never created.
        if (!deleteApDeviceEntry.userSnList.isNullOrEmpty()) {
            // requestCount is final by this point, so both subscribers compare against the same
            // total even if one of them completes before the other is subscribed.
            addSubscription(
                ApiClient.getInstance().deleteUserApDevices(deleteApDeviceEntry)
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                        DeleteApDevicesSubscriber(
                            callback,
                            this, localAPDeviceList,
                            ab, sucCount, requestCount
                        )
                    )
            )
        }
        if (!syncLocalApDeviceEntry.list.isNullOrEmpty()) {
            addSubscription(
                ApiClient.getInstance().syncUserApDevices(syncLocalApDeviceEntry)
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                        SyncApDevicesSubscriber(
                            callback,
                            this, localAPDeviceList,
                            ab, sucCount, requestCount
                        )
                    )
            )
        }
        // With nothing pending, neither subscriber exists to report, so success is called here
        // directly and the caller goes straight to the server fetch.
        if (0 == requestCount) {
            callback.success(null)
        }
    }

    /**
     * Passes null as the first argument, posts the returned list (which may be null) with status
     * 0, and ignores errors.
     */
    fun toRequestAndRefreshThumbImg() {
        DeviceSettingCore.getInstance().getRecentCoverImage(
            null,
            object : ResultCallback3<List<DeviceCoverImageModel>?> {
                override fun onError(code: Int, msg: String?) {

                }

                override fun onSuccess(
                    code: Int,
                    msg: String,
                    deviceImgManagerModelList: List<DeviceCoverImageModel>?
                ) {
                    mThumbImgData.postValue(Pair(0, deviceImgManagerModelList))
                }
            })
    }
}
