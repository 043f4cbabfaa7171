/*
 * Keeps a registry of AP-mode devices in memory and on disk, keyed by the signed-in user id and
 * each device's userSn joined with an underscore. Every method that changes mDataMap then calls
 * updateInternalApDeviceBeanToLocal, which writes the whole map to LocalKeyValueStore; the init
 * block reads it back the first time INSTANCE is used. Server data comes in through
 * parseServerDeviceApInfo and serverApDeviceSyncToLocal, where a timestamp in seconds decides
 * whether the server or the local copy wins, and setApDeviceSynced marks entries as synced.
 * Readers filter by the current user's key prefix, so entries of other accounts stay stored but
 * are not returned.
 */
package com.ai.addxbase.bluetooth

import android.text.TextUtils
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.NetworkUtils
import com.ai.addx.model.DeviceBean
import com.ai.addx.model.response.ApDeviceListResponse
import com.ai.addxbase.AccountManager
import com.ai.addxbase.DeviceCacheManager
import com.ai.addxbase.VideoSharePreManager
import com.ai.addxbase.contentprovider.MyApp
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter
import com.blankj.rxbus.RxBus
import cache.LocalKeyValueStore
import kotlin.LazyThreadSafetyMode

/**
 * The constructor is private, so the only instance comes from INSTANCE.
 */
class APDeviceManager private constructor(){

    // payload key: "${userId}_${userSN}"
    var mDataMap: LinkedHashMap<String, DeviceBean> = LinkedHashMap()

    // ap 已连接状态
    @get:JvmName("apConnValue") @set:JvmName("apConnValue") var apConn = false
    /**
     * mIsApConn reads and writes the same apConn field as getApConn/setApConn. The JvmName on
     * apConn's accessors is needed because those two explicit functions would otherwise clash with
     * the JVM getter and setter generated for apConn.
     */
    var mIsApConn:Boolean
        get() = apConn
        set(value) {
            apConn = value
        }

    /**
     * Builds a bean from the item's settings JSON, stamps it with the current time and marks it
     * synced. If apInfo is present, its ssid, password, safePassword, asideServerIp and
     * asideServerPort fill the Wi-Fi and address fields. A missing text key becomes the string
     * "null" through the template, while a missing or non-numeric port throws in toInt.
     */
    fun parseServerDeviceApInfo(serverDataBean : ApDeviceListResponse.ApDeviceListItem): DeviceBean? {
        try {
            val bean = JSON.parseObject(serverDataBean.settings, DeviceBean::class.java)
            // This value is compared with the server's lastAct in serverApDeviceSyncToLocal, and
            // every timestamp write in this class stores whole seconds.
            bean.saveToLocalTime = (System.currentTimeMillis()/1000).toInt()
            bean.setApSyncServer(true)
            bean.lastAct = serverDataBean.lastAct
            bean.apLanguage = serverDataBean.language
            bean.apInfo?.let {
                val temp = JSON.parseObject(it)
                bean.apDeviceSSID = "${temp.get("ssid")}"
                bean.apDeviceSSIDPassword = "${temp.get("password")}"
                bean.apDeviceSSIDSafePassword = "${temp.get("safePassword")}"
                bean.mIp = "${temp.get("asideServerIp")}"
                bean.mPort = "${temp.get("asideServerPort")}".toInt()
            }
            return bean
        } catch (e: Exception) {
            // setting 可能是空
            LogUtils.d("APDeviceManager","parseServerDeviceApInfoInSetting----exception")
            // Any exception ends here, including one from the port conversion, so callers get null
            // and must skip that item.
            return null
        }

    }

    /**
     * Serializes the whole bean, password fields included, unlike toLogJson.
     */
    fun parseLocalDeviceApInfo(deviceBean: DeviceBean): String {
        return JSON.toJSONString(deviceBean)
    }

    // AP 设备要用UserId 做区分
    private fun buildUserKey(userSn: String?): String{
        // The key uses the user who is signed in when this is called. For example, user id 42 with
        // userSn "A1" gives "42_A1", and a null userSn gives "42_null".
        return "${AccountManager.getInstance().userId}_${userSn}"
    }

    // 日志输出时隐藏 AP 密码信息
    private fun toLogJson(value: Any?): String {
        // Leaves out both password fields and the raw apInfo JSON, which parseServerDeviceApInfo
        // shows also holds the passwords; every other property is logged.
        val filter = SimplePropertyPreFilter()
        filter.excludes.addAll(listOf("apDeviceSSIDPassword", "apDeviceSSIDSafePassword", "apInfo"))
        return JSON.toJSONString(value, filter)
    }

    // 从 bean 拷贝设备基础信息和 AP 信息到 dst
    fun copyServerDeviceInfo(dst: DeviceBean, bean: DeviceBean?){
        // If bean is null, each field listed here is set to null on dst; deviceName and fields not
        // listed are left unchanged.
        dst.serialNumber = bean?.serialNumber
        dst.userSn = bean?.userSn
        dst.modelNo= bean?.modelNo
        dst.icon = bean?.icon
        dst.smallIcon = bean?.smallIcon
        dst.apDeviceSSID = bean?.apDeviceSSID
        dst.apDeviceSSIDPassword = bean?.apDeviceSSIDPassword
        dst.apDeviceSSIDSafePassword = bean?.apDeviceSSIDSafePassword
        dst.apInfo = bean?.apInfo
        dst.apLanguage = bean?.apLanguage
    }

    fun saveAPDeviceToLocal(deviceInfo: DeviceBean) : Boolean{
        // A missing userSn would produce a key ending in null or empty, so the bean is rejected
        // and nothing is stored.
        if (deviceInfo.userSn.isNullOrEmpty()){
            LogUtils.d("APDeviceManager","saveAPDeviceToLocal userSN is null")
            return false
        }
        LogUtils.d("APDeviceManager","aplist---saveAPDeviceToLocal input:${toLogJson(deviceInfo)}")
        val key = buildUserKey(deviceInfo.userSn)
        // Removing the entry before putting it back moves the device to the end of the
        // insertion-ordered map, and getAPDeviceListExcludeIsDeleted then reverses the list so
        // this device comes first.
        if (mDataMap.containsKey(key)){
            LogUtils.d("APDeviceManager","aplist---saveAPDeviceToLocal local contain this device origin:${toLogJson(mDataMap[key])}")
            mDataMap.remove(key)
        }
        // AP 模式下设备 ip 为 192.168.1.2
        // (the settings acmecam.ap.address and acmecam.ap.port point them elsewhere, e.g. at a camera stand-in)
        deviceInfo.mIp = System.getProperty("acmecam.ap.address", "192.168.1.2")
        deviceInfo.mPort = Integer.getInteger("acmecam.ap.port", 443)
        deviceInfo.saveToLocalTime = (System.currentTimeMillis()/1000).toInt()
        LogUtils.d("APDeviceManager","aplist---saveAPDeviceToLocal end:${toLogJson(deviceInfo)}")

        mDataMap.put(key, deviceInfo)
        updateInternalApDeviceBeanToLocal()
        return true
    }

    fun deleteApDeviceFromLocal(userSn: String, markDelete: Boolean = true){
        val key = buildUserKey(userSn)
        if (mDataMap.containsKey(key)){
            // The stored entry must have a serialNumber, or the !! throws before anything changes.
            // The device cache is cleared in both modes.
            DeviceCacheManager.getInstance().deleteDeviceCache(mDataMap[key]?.serialNumber!!)
            // 标记删除并保留本地数据，否则直接移除
            if (markDelete){
                mDataMap[key]?.isDelete = true
                mDataMap[key]?.saveToLocalTime = (System.currentTimeMillis()/1000).toInt()
                mDataMap[key]?.setApSyncServer(false)
            }else{
                mDataMap.remove(key)
            }
            updateInternalApDeviceBeanToLocal()
            RxBus.getDefault().post("", "EVENT_AP_DEVICE_LIST_REFRESH")
        }
    }

    fun wrapWholeApDeviceInfo(sourceFromDevice: DeviceBean){
        val key = buildUserKey(sourceFromDevice.userSn)
        // With no stored entry for the current user and this userSn, the bean is left as it is.
        if (mDataMap[key] == null) {
            return
        }
        sourceFromDevice.copyApData(mDataMap[key])
    }

    fun updateAPDeviceFromDevcieToLocal(deviceInfo: DeviceBean): Boolean{
        if (deviceInfo.userSn.isNullOrEmpty()){
            LogUtils.d("APDeviceManager","updateAPDeviceFromDevcieToLocal userSN is null")
            return false
        }
        val key = buildUserKey(deviceInfo.userSn)
        val localDeviceBean = mDataMap[key]
        LogUtils.d("APDeviceManager","aplist---updateAPDeviceFromDevcieToLocal input bean:${toLogJson(deviceInfo)}")
        LogUtils.d("APDeviceManager","aplist---updateAPDeviceFromDevcieToLocal begin localDeviceBean:${toLogJson(localDeviceBean)}")
        if (localDeviceBean == null){
            LogUtils.d("APDeviceManager","aplist---updateAPDeviceFromDevcieToLocal local not exist this device userSn:${deviceInfo.userSn}")
            return false
        }
        // The bean reported by the device takes the stored identity, icon and AP fields plus the
        // stored name, so only its other fields come from the device.
        copyServerDeviceInfo(deviceInfo, localDeviceBean)
        deviceInfo.deviceName = localDeviceBean.deviceName
        deviceInfo.copyApData(localDeviceBean)
        LogUtils.d("APDeviceManager","aplist---updateAPDeviceFromDevcieToLocal end:${toLogJson(deviceInfo)}")
        // Assigning to a key that already exists keeps its place in the LinkedHashMap, unlike
        // saveAPDeviceToLocal, which moves the entry to the end.
        mDataMap[key] = deviceInfo
        updateInternalApDeviceBeanToLocal()
        return true
    }


    fun serverApDeviceSyncToLocal(serverBeanList: List<DeviceBean>){
        LogUtils.d("APDeviceManager","----aplist----serverApDeviceSyncToLocal---serverBeanList:${toLogJson(serverBeanList)}")
        // An empty server list removes every entry flagged as synced, under every user prefix.
        // Unsynced local edits are kept.
        if (serverBeanList.isEmpty()){
            // 服务器没有设备，移除本地已同步到服务器的设备
            val localApToDelete = mutableListOf<String>()
            mDataMap.forEach {
                if (it.value.isApSyncServer() == true){
                    localApToDelete.add(it.key)
                }
            }
            localApToDelete.forEach {
                LogUtils.d("APDeviceManager", "----aplist----serverApDeviceSyncToLocal--delete from location userId-usersn:${it}")
                mDataMap.remove(it)
            }
        }else{
            // Local entries that are missing from a non-empty server list are kept unchanged.
            serverBeanList.forEach {
                val key = buildUserKey(it.userSn)
                if (mDataMap.containsKey(key)){
                    val localSaveTime = mDataMap[key]?.saveToLocalTime ?: 0
                    val serverLastAct = it.lastAct ?: 0
                    // Example: a local saveToLocalTime of 1000 and a server lastAct of 1200 mean
                    // the server bean replaces the local one. At 1200 against 1200, or with a
                    // local time of 1300, the local bean stays. A null on either side counts as 0.
                    if (localSaveTime < serverLastAct) {
                        // 内容更新
                        mDataMap[key] = it
                    }else{
                        // 本地时间不早于服务器更新时间，保留本地数据
                        LogUtils.d("APDeviceManager","----aplist----serverApDeviceSyncToLocal---local time > server time--")
                    }
                }
                else{
                    // A new device is added at the end exactly as the server sent it; beans from
                    // parseServerDeviceApInfo already carry the synced flag.
                    mDataMap[key] = it
                }
            }
        }
        updateInternalApDeviceBeanToLocal()
    }

    fun setApDeviceSynced(beanList: List<DeviceBean>){
        LogUtils.d("APDeviceManager","----aplist----setApDeviceSynced------beanList:${toLogJson(beanList)}")
        if (beanList.isEmpty()){
            return
        }
        // Each bean is checked against every key, so the work is list size times map size. Beans
        // without a matching key are ignored, and saveToLocalTime is left unchanged.
        beanList.forEach { syncedBean ->
            mDataMap.forEach {
                if (buildUserKey(syncedBean.userSn) == it.key){
                    it.value.setApSyncServer(true)
                }
            }
        }
        updateInternalApDeviceBeanToLocal()
    }

    fun getAPDeviceListExcludeIsDeleted(): List<DeviceBean>{
        val keyPrefix = "${AccountManager.getInstance().userId}_"
        val list = mutableListOf<DeviceBean>()
        // Works on a copy of the entries and keeps only the current user's devices that are not
        // marked deleted.
        mDataMap.entries.toMutableList().forEach {
            if (!it.value.isDelete && it.key.startsWith(keyPrefix)){
                list.add(it.value)
            }
        }

        // Reversing insertion order puts the most recently saved or added device first.
        list.reverse()
        LogUtils.d("APDeviceManager","getAPDeviceListExcludeIsDeleted----list: ${toLogJson(list)}")
        return list
    }

    /**
     * Unlike the method above, this keeps deleted entries and returns them in insertion order.
     */
    fun getLocalAPDeviceList(): List<DeviceBean>{
        val keyPrefix = "${AccountManager.getInstance().userId}_"
        val list = mutableListOf<DeviceBean>()
        mDataMap.entries.forEach {
            if (it.key.startsWith(keyPrefix)){
                list.add(it.value)
            }
        }
        LogUtils.d("APDeviceManager","getAPDeviceList----list: ${toLogJson(list)}")
        return list
    }

    fun getLocalApDeviceInfo(userSn: String) : DeviceBean?{
        val key = buildUserKey(userSn)
        LogUtils.d("APDeviceManager","aplist---getLocalApDeviceInfo--bean:${toLogJson(mDataMap[key])}")
        return mDataMap[key]
    }

    fun getLocalApDeviceInfoBySn(sn: String) : DeviceBean?{
        val keyPrefix = "${AccountManager.getInstance().userId}_"
        mDataMap.forEach {
            // The match is on serialNumber, not on the key; the first entry in insertion order
            // wins.
            if (sn == it.value.serialNumber && it.key.startsWith(keyPrefix)){
                return it.value
            }
        }
        return null
    }

    fun updateLocalApDeviceName(userSn: String?,name: String){
        if (TextUtils.isEmpty(name)){
            LogUtils.w("APDeviceManager", "updateLocalApDeviceName---name is null")
            return
        }
        // If no entry exists, the ?. calls skip it, but the map is still written and the event
        // still posted. An edit marks the entry unsynced with a new timestamp, so a later sync
        // keeps it unless the server's lastAct is newer.
        val key = buildUserKey(userSn)
        mDataMap[key]?.deviceName = name
        mDataMap[key]?.saveToLocalTime = (System.currentTimeMillis()/1000).toInt()
        mDataMap[key]?.setApSyncServer(false)
        updateInternalApDeviceBeanToLocal()
        RxBus.getDefault().post("", "EVENT_AP_DEVICE_LIST_REFRESH")
    }

    fun getApConn(): Boolean{
        return apConn
    }

    fun setApConn(value: Boolean){
        apConn = value
    }

    fun updateAPPassword(userSn: String, password: String){
        val key = buildUserKey(userSn)
        // Unlike the name update, an empty password is accepted; the same rules apply for unsync,
        // timestamp and a missing entry.
        mDataMap[key]?.apDeviceSSIDPassword = password
        mDataMap[key]?.saveToLocalTime = (System.currentTimeMillis()/1000).toInt()
        mDataMap[key]?.setApSyncServer(false)
        updateInternalApDeviceBeanToLocal()
        RxBus.getDefault().post("", "EVENT_AP_DEVICE_LIST_REFRESH")
    }

    // 根据当前连接的 wifi 获取 AP 设备
    fun getApDeviceInfoByCurrentWifi():DeviceBean?{
        // Maps the connected network's BSSID to a stored AP SSID through VideoSharePreManager and
        // records the SSID/BSSID pair in BindSharePrefrence. With no Wi-Fi info the SSID is empty,
        // and the method returns null.
        val ssid = NetworkUtils.getWifiInfo(MyApp.getInstance())?.let {
            LogUtils.d("APDeviceManager","getApDeviceInfoByCurrentWifi---it.bssid  : ${it.bssid}  ---ssid:${it.ssid}--id:${it.networkId}")
            val result: String = VideoSharePreManager.getInstance().getApDeviceSsidByBssid(it.bssid)
            BindSharePrefrence.INSTANCE.saveWifiBssid(it.ssid,it.bssid)
            return@let result
        } ?: ""
        LogUtils.d("APDeviceManager","getApDeviceInfoByCurrentWifi---------ssid: $ssid")
        if (ssid.isNotEmpty()){
           return getApDeviceInfoBySsid(ssid)
        }
        return null
    }

    fun getApDeviceInfoBySsid(ssid: String): DeviceBean?{
        if (ssid.isEmpty()){
            return null
        }
        val keyPrefix = "${AccountManager.getInstance().userId}_"
        // Walks a snapshot of the map and returns the current user's first entry whose
        // apDeviceSSID matches.
        mDataMap.toList().forEach {
            if (ssid == it.second.apDeviceSSID && it.first.startsWith(keyPrefix)){
                return it.second
            }
        }
        return null
    }

    fun isApDevice(bean: DeviceBean?): Boolean{
        // mApType is compared with true, so a null value counts as not an AP device.
        return bean != null && bean.mApType == true
    }

    fun updateInternalApDeviceBeanToLocal(){
        LogUtils.d("APDeviceManager","updateInternalApDeviceBeanToLocal---------------list${toLogJson(mDataMap.values)}")
        // Each change rewrites the entire map under one key, including other users' entries and
        // those marked deleted.
        LocalKeyValueStore.getInstance(false).put("key_local_cache_key_ap_devices",mDataMap)
    }

    companion object{
        @JvmStatic
        val INSTANCE by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            val instance = APDeviceManager()
            instance
        }
    }

    init {
        val apDeviceCell = LocalKeyValueStore.getInstance(false).getSerializable("key_local_cache_key_ap_devices")
        // With no cache yet, the map starts empty and the LinkedHashMap flag is set, so later
        // loads take the cast branch.
        if (apDeviceCell==null){
            LogUtils.d("APDeviceManager","serializable NULL to save")
            // 首次走这里， 新数据都采用LinkedHashMap 存储
            VideoSharePreManager.getInstance().setApCacheLinkedHashMode()
            mDataMap = LinkedHashMap<String,DeviceBean>()
        }else{
            if (VideoSharePreManager.getInstance().getApCacheLinkedHashMode()){
                LogUtils.d("APDeviceManager","mDataMap---init-----")
                // The cast is unchecked and relies on the flag meaning the stored value was
                // written as a LinkedHashMap by this class.
                mDataMap = apDeviceCell as LinkedHashMap<String, DeviceBean>
            }else{
                // 旧格式缓存，清除后改用 LinkedHashMap 存储
                LogUtils.d("APDeviceManager","mDataMap---init---remove--KEY_LOCAL_CACHE_KEY_AP_DEVICES")
                // Without the flag, the stored cache is discarded rather than converted, and the
                // map starts empty.
                LocalKeyValueStore.getInstance(false).remove("key_local_cache_key_ap_devices")
                VideoSharePreManager.getInstance().setApCacheLinkedHashMode()
                mDataMap = LinkedHashMap<String,DeviceBean>()
            }
        }
    }
}
