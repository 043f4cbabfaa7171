/*
 * Holds everything known about one device during binding: an optional wireless part and an
 * optional wired part, selected by deviceType, plus flat fields filled from discovery or server
 * data. Derived properties such as name, icon, user serial and MAC addresses take the wired part's
 * value when it is non-empty and otherwise fall back to the wireless part. Capability checks
 * combine deviceType, the parts' own flags and the supportBindFlow bit mask. Equality and hashing
 * use the userSn of the part that deviceType selects, and toString passes every printed field
 * through toDesensitizedString.
 */
package com.ai.addxbind.devicebind.model

import com.a4x.ble.utils.sensitive.toDesensitizedString
import com.ai.addx.model.UserSnResponseData
import java.io.Serializable

class BindDeviceModel : Serializable {
    var wirelessDevice: WirelessDeviceModel?=null//有线+无线
    var deviceType: Int? = null//0-有线+无线 1有线 2无线
    var wireDevice: WireDeviceModel? = null//有线
    var userSn: String? = null
    var serialNumber = "" // 设备序列号
    var operationId: String? = null
    /**
     * The default of 0 means the device has both a wired and a wireless part. A no-argument call
     * therefore yields a type-0 model with both parts still null.
     */
    constructor(deviceType: Int?=0){
        this.deviceType = deviceType
    }
    var wireDeviceBindEnabled = false//是否有线绑定开关。
    var wireNetworkEnabled = false//是否走有线网络开关

    fun cableEnabled(): Boolean {
        return wireDeviceBindEnabled
    }

    fun isNetoworkEnabled(): Boolean {
        return wireNetworkEnabled
    }

    /**
     * Sets both switches in one call. cableEnabled and isNetoworkEnabled only read these values
     * back.
     */
    fun updateCommonParams(wireDeviceBindEnabled: Boolean, wireNetworkEnabled: Boolean) {
        this.wireDeviceBindEnabled = wireDeviceBindEnabled
        this.wireNetworkEnabled = wireNetworkEnabled
    }

    override fun equals(other: Any?): Boolean {
        var isEquals = false
        // Equality only compares the userSn of the part chosen by deviceType (the wireless part
        // for 0 and 2, the wired part for 1). For a null deviceType this returns false, even when
        // comparing an instance with itself.
        when(deviceType) {
            0, 2-> {
                isEquals = wirelessDevice?.userSn == (other as? BindDeviceModel)?.wirelessDevice?.userSn
            }
            1-> {
                isEquals = wireDevice?.userSn == (other as? BindDeviceModel)?.wireDevice?.userSn
            }
        }
        return isEquals
    }

    /**
     * Hashes the wired userSn only for type 1 and the wireless userSn otherwise, which matches the
     * part equals compares for types 0, 1 and 2. A null userSn hashes to 0 through Kotlin's
     * nullable hashCode.
     */
    override fun hashCode(): Int {
        return (if (deviceType == 1) wireDevice?.userSn else wirelessDevice?.userSn).hashCode()
    }

    var apInfo: String?=null
    var apnv = 0
    var modelNo: String? = null
    var icon: String? = null
    var smallIcon: String? = null
    var apRuleTextDeviceStatePosition: String? = null
    var displayModelNo: String? = null
    var supportApConnect: Int? = null
    var wiredMacAddress: String? = null
    var macAddress: String? = null
    var supportApSetWifi: Int? = null
    var net: Int? = null
    var bleIdentifier: String? = null
    var supportBindFlow = 0//是否支持双向蓝牙绑定 1:无双向蓝牙,2:4g通道,4:双向蓝牙,8:双向蓝牙-命令队列优化
    var networkConnectivity = 0
    var singleValue = -1
    var simStatus = -1
    var iccid: String? = ""
    var mcc: String? = ""
    var mnc: String? = ""
    var apn: String? = ""
    /**
     * Kotlin's infix and binds tighter than >, so this tests (supportBindFlow and 2) > 0. For
     * example, 6 gives 2, which is true, but only when bleIdentifier is non-empty.
     */
    fun support4GBindFlow():Boolean {
        return !bleIdentifier.isNullOrEmpty() && supportBindFlow and 2 > 0
    }
    var bindConnectionStatus = 0//绑定过程里面的连接状态
    /**
     * With a BLE identifier, 8 gives true through bit 8 and 2 gives true through the 4G check,
     * while 1 gives false.
     */
    fun supportTwowayBleWifiBindFlow():Boolean {
        return !bleIdentifier.isNullOrEmpty() && (supportBindFlow and 4 > 0 || supportBindFlow and 8 > 0 || support4GBindFlow())
    }
    /**
     * For type 0, the wired part's answer wins when that part exists, and the wireless part is
     * asked otherwise. Type 2 and a null type always report no wired support.
     */
    fun supportWire():Boolean {
        return when(deviceType) {
            0->wireDevice?.supportCable() ?: wirelessDevice?.supportCable() ?: false
            1->wireDevice?.supportCable() ?: false
            else -> false
        }
    }
    fun support5G():Boolean {
        return wirelessDevice?.support5GWifi ?: false
    }
    fun supportAPDirectConnect():Boolean {
        return wirelessDevice?.supportApConnect ?: false
    }
    /**
     * Unlike supportWire, the else branch returns true, so type 2 and a null type count as
     * wireless-capable without asking any part.
     */
    fun supportWireless():Boolean {
        return when(deviceType) {
            0->wireDevice?.surpportWireLess() ?: wirelessDevice?.surpportWireLess() ?: false
            1->wireDevice?.surpportWireLess() ?: false
            else -> true
        }
    }
    fun supportWireAndWireless():Boolean {//支持有线 且 无线模式
        return supportWire() && supportWireless()
    }
    var isFirstFind = true  //表示设备是否是第一次发现
    /**
     * Uses the wired part's local icon when it is non-empty, and otherwise the icon from the
     * wireless part's userApInfo, which may be null.
     */
    val deviceIconUrl:String? // url
        get() {
        return if(wireDevice?.localIcon.isNullOrEmpty()) wirelessDevice?.userApInfo?.icon else wireDevice?.localIcon
        }
    /**
     * Has three cases: with userApInfo present, it uses that display model number, falling back to
     * its modelNo. Without userApInfo and without a wired part, it uses displayModelNo. Otherwise
     * it uses the wired customModel, falling back to the wireless name.
     */
    val deviceName:String  // 用户设备型号
        get() {
            return if(wirelessDevice?.userApInfo == null) {
                if(wireDevice == null) displayModelNo ?:""//ban型号name为空，用displayModelNo替代
                else {
                    wireDevice?.customModel.let { if(it.isNullOrEmpty()) wirelessDevice?.name ?:"" else wireDevice?.customModel ?:"" }
                }
            } else {
                wirelessDevice?.userApInfo?.displayModelNo.let { if(it.isNullOrEmpty()) wirelessDevice?.userApInfo?.modelNo ?:"" else wirelessDevice?.userApInfo?.displayModelNo ?:"" }
            }
        }
    /**
     * This property is derived from the parts and is independent of the userSn field above. The
     * field is never read here except in toString.
     */
    val deviceUserSn: String  // 用于表示设备唯一id
        get() {
            return if(wireDevice?.userSn.isNullOrEmpty()) wirelessDevice?.userSn ?:"" else wireDevice?.userSn ?:""
        }
    /**
     * Follows the same branching as deviceName, but the middle case uses the wireless name and the
     * last case uses userApInfo.modelNo with no display fallback.
     */
    val userModelNo: String  // 用户设备型号
        get() {

            return if(wirelessDevice?.userApInfo == null) {
                if(wireDevice == null) displayModelNo ?:""//ban型号name为空，用displayModelNo替代
                else {
                    wirelessDevice?.name ?:""
                }
            } else {
                wirelessDevice?.userApInfo?.modelNo ?: ""
            }
        }

    /**
     * An empty wired-part value is treated like a missing one and falls through to the wireless
     * part.
     */
    val wirelessMacAddress: String? //无线mac
        get() {
            return wireDevice?.wirelessMac.let { if(it.isNullOrEmpty()) wirelessDevice?.wirelessMacAddress else wireDevice?.wirelessMac }
        }

    val wireMacAddress: String? //有线mac
        get() {
            return wireDevice?.wiredMac.let { if(it.isNullOrEmpty()) wirelessDevice?.wireMacAddress else wireDevice?.wiredMac }
        }
    /**
     * operationId, modelNo, apnv, simStatus, iccid, mcc, mnc and apn are left out of this text.
     */
    override fun toString(): String {
        return "BindDeviceModel(${toDesensitizedString("deviceType", deviceType)}, ${toDesensitizedString("wirelessDevice", wirelessDevice)}, " +
                "${toDesensitizedString("wireDevice", wireDevice)}, ${toDesensitizedString("userSn", userSn)}, ${toDesensitizedString("serialNumber", serialNumber as Any?)}, " +
                "${toDesensitizedString("wireDeviceBindEnabled", wireDeviceBindEnabled)}, ${toDesensitizedString("wireNetworkEnabled", wireNetworkEnabled)}, ${toDesensitizedString("isFirstFind", isFirstFind)}, " +
                "${toDesensitizedString("apInfo", apInfo, true)}, ${toDesensitizedString("icon", icon)}, ${toDesensitizedString("smallIcon", smallIcon)}, " +
                "${toDesensitizedString("apRuleTextDeviceStatePosition", apRuleTextDeviceStatePosition)}, ${toDesensitizedString("displayModelNo", displayModelNo)}, " +
                "${toDesensitizedString("supportApConnect", supportApConnect)}, ${toDesensitizedString("wiredMacAddress", wiredMacAddress, true)}, " +
                "${toDesensitizedString("macAddress", macAddress, true)}, ${toDesensitizedString("supportApSetWifi", supportApSetWifi)}, ${toDesensitizedString("net", net)}, " +
                "${toDesensitizedString("bleIdentifier", bleIdentifier, true)}, ${toDesensitizedString("supportBindFlow", supportBindFlow)}, ${toDesensitizedString("networkConnectivity", networkConnectivity)}, " +
                "${toDesensitizedString("singleValue", singleValue)}, ${toDesensitizedString("bindConnectionStatus", bindConnectionStatus)})"
    }


}
