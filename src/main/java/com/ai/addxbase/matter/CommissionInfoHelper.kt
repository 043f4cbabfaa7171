/*
 * Caches Matter commission records in memory, keyed by user SN, on top of the records persisted by
 * MatterCoreSp. Lookups check the ConcurrentHashMap first, then fall back to stored records and
 * copy any hit into the map. create puts a record only in memory. It reaches storage only after
 * saveMemInfoToLocal or saveToLocal, so callers must save before getAllInfos will see it.
 */
package com.ai.addxbase.matter

import java.util.concurrent.ConcurrentHashMap

class CommissionInfoHelper {

    private var memInfoCache = ConcurrentHashMap<String, MatterModels.CommissionInfo>()

    fun clearAll() {
        memInfoCache.clear()
        MatterCoreSp.getInstance().clearCommissionInfo()
    }

    fun create(userSn: String, vendorId: Int): MatterModels.CommissionInfo {
        val info = MatterModels.CommissionInfo.create(vendorId, userSn)
        memInfoCache[userSn] = info
        return info
    }

    /**
     * Reads only persisted records. Entries that exist only in the memory cache are not included.
     */
    fun getAllInfos(): List<MatterModels.CommissionInfo> {
        return MatterCoreSp.getInstance().matterCommissionInfo
    }

    fun getInfoBySNFromLocal(serialNumber: String?): MatterModels.CommissionInfo? {
        serialNumber ?: return null
        return MatterCoreSp.getInstance().getCommissionInfoBySN(serialNumber)
    }

    fun getMemInfo(userSn: String?): MatterModels.CommissionInfo? {
        userSn ?: return null
        return memInfoCache[userSn] ?: MatterCoreSp.getInstance()
            .getCommissionInfoByUserSN(userSn)?.apply {
                memInfoCache[userSn] = this
            }
    }

    fun getMemInfoBySN(serialNumber: String?): MatterModels.CommissionInfo? {
        serialNumber ?: return null
        // The map is keyed by user SN, not serial number, so this is a linear scan over the cached
        // values before falling back to storage.
        memInfoCache.values.forEach {
            if (it.serialNumber == serialNumber) {
                return it
            }
        }
        val info: MatterModels.CommissionInfo? = getInfoBySNFromLocal(serialNumber)
        if (info != null) {
            memInfoCache[info.userSn ?: ""] = info
        }
        return info
    }

    fun saveMemInfoToLocal(userSn: String) {
        memInfoCache[userSn]?.let {
            // A record with currentCXDevice set stays memory-only here. saveToLocal does not check
            // this flag.
            if (!it.currentCXDevice) {
                MatterCoreSp.getInstance().putSingleCommissionInfo(it)
            }
        }
    }

    fun saveToLocal(info: MatterModels.CommissionInfo) {
        // userSn must be non-null. The !! throws before anything is cached or stored.
        memInfoCache[info.userSn!!] = info
        return MatterCoreSp.getInstance().putSingleCommissionInfo(info)
    }

    companion object {
        private val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            CommissionInfoHelper()
        }

        fun get(): CommissionInfoHelper {
            return instance
        }
    }
}
