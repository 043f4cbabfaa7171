/*
 * Stores Matter binding data in the private SharedPreferences file "matter_bind_sp": login token
 * and account, Matter local and link tokens, a device id counter, and the commission record list.
 * One instance is created lazily from MyApp through the synchronized getInstance. The commission
 * list is kept as a single fastjson array, so every read parses the whole array and every update
 * rewrites it. Writes use apply(), so the disk commit happens asynchronously.
 */
package com.ai.addxbase.matter

import android.content.Context
import android.content.SharedPreferences
import com.belvovia.common.utils.LogUtils
import com.ai.addxbase.contentprovider.MyApp
import com.alibaba.fastjson.JSON
import java.util.ArrayList

class MatterCoreSp private constructor(context: Context) {

    private val prefs: SharedPreferences =
        context.getSharedPreferences("matter_bind_sp", Context.MODE_PRIVATE)

    fun clearCommissionInfo() {
        // clear() empties the whole file, not only commission records. Tokens and account become
        // empty, and the device id counter reads back as 1.
        prefs.edit().clear().apply()
    }

    var token: String
        get() = prefs.getString("key_user_token", "") ?: ""
        set(url) {
            prefs.edit().putString("key_user_token", url).apply()
        }
    var account: String
        get() = prefs.getString("key_user_account", "") ?: ""
        set(account) {
            prefs.edit().putString("key_user_account", account).apply()
        }

    var matterLocalToken: String
        get() = prefs.getString("key_matter_local_token", "") ?: ""
        set(token) {
            prefs.edit().putString("key_matter_local_token", token).apply()
        }

    var matterLinkToken: String
        get() = prefs.getString("key_matter_link_token", "") ?: ""
        set(url) {
            prefs.edit().putString("key_matter_link_token", url).apply()
        }
    /**
     * Reads 1 when nothing has been stored yet.
     */
    var avalibleMatterDeviceId: Long
        get() = prefs.getLong("key_matter_device_id", 1L)
        set(value) {
            prefs.edit().putLong("key_matter_device_id", value).apply()
        }

    fun getCommissionInfoBySN(serialNumber: String): MatterModels.CommissionInfo? {
        return matterCommissionInfo.firstOrNull { it.serialNumber == serialNumber }
    }

    fun getCommissionInfoByUserSN(userSn: String): MatterModels.CommissionInfo? {
        return matterCommissionInfo.firstOrNull { it.userSn == userSn }
    }

    // All commission infos are stored as one JSON array under a single key
    var matterCommissionInfo: MutableList<MatterModels.CommissionInfo>
        get() {
            val s = prefs.getString("key_matter_commission_info", "") ?: ""
            // The ArrayList fallback below covers a null result from parseArray.
            val list = JSON.parseArray(s, MatterModels.CommissionInfo::class.java)
            LogUtils.d("MatterCoreSP", "local device list: $s")
            // Each get returns a freshly parsed list. Mutating it changes nothing stored until it
            // is assigned back through the setter.
            return list ?: ArrayList()
        }
        set(commissionInfo) {
            JSON.toJSONString(commissionInfo)
            LogUtils.d("MatterCoreSP", "local infos")
            prefs.edit().putString("key_matter_commission_info", JSON.toJSONString(commissionInfo)).apply()
        }


    /**
     * 更新单个设备的绑定信息，如果已存在则覆盖，不存在则添加
     */
    @Synchronized
    fun putSingleCommissionInfo(info: MatterModels.CommissionInfo) {
        // Synchronized on this instance so that concurrent puts do their read-modify-write one at
        // a time. For example, stored [A(u1), B(u2)] plus A'(u1) becomes [B, A']: the replaced
        // entry moves to the end.
        val matterCommissionInfoList = matterCommissionInfo
        matterCommissionInfoList.removeIf { it.userSn == info.userSn }
        matterCommissionInfoList.add(info)
        matterCommissionInfo = matterCommissionInfoList
        LogUtils.d("MatterCoreSP", "putSingleCommissionInfo matterCommissionInfos :  $matterCommissionInfo")
    }

    fun registerChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        prefs.registerOnSharedPreferenceChangeListener(listener)
    }

    fun unRegisterChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        prefs.unregisterOnSharedPreferenceChangeListener(listener)
    }

    companion object {
        private var instance: MatterCoreSp? = null

        @Synchronized
        fun getInstance(): MatterCoreSp {
            if (null == instance) {
                // Uses the MyApp instance as the Context for the preferences file.
                instance = MatterCoreSp(MyApp.getInstance())
            }
            return instance!!
        }


        fun increaseMatterDeviceId() {
            // Reads the stored value and writes it back plus one, so an unset counter goes from 1
            // to 2.
            getInstance().avalibleMatterDeviceId = getInstance().avalibleMatterDeviceId + 1
        }
    }
}
