package com.ai.addxbind.devicebind.model

import android.bluetooth.le.ScanResult
import com.a4x.ble.utils.sensitive.toDesensitizedString
import com.ai.addx.model.DeviceBean
import com.ai.addx.model.UserSnResponseData
import com.ai.addxbind.devicebind.bluetooth.BleDeviceSearcher
import java.io.Serializable

/**
 * A camera found by its BLE advertisement: what the advertisement says (bind flow bits, bind and
 * cable state) and, once the server has answered (loadState 3), its model, AP credentials and
 * device info.
 */
class WirelessDeviceModel : Serializable {
    /** Cache key of the searcher: the user SN of the camera. */
    var userSn: String = ""
    var name: String = ""

    /** The whole advertisement text, kept to notice changes. */
    var totalBTStr: String = ""

    /** The last scan result; the platform object does not travel with the model. */
    @Transient
    var data: ScanResult? = null

    /** When the camera was last seen (elapsedRealtime). */
    var time: Long = 0L

    /** 0 not loaded, 1 loading, 2 load failed, 3 loaded from the server. */
    var loadState: Int = 0
    var loadingStartTime: Long = 0L

    /** Where the bind state and the cable state sit in the advertisement text ([start, end)). */
    var loadDeviceStateIndex: IntArray? = null
    var loadCableStateIndex: IntArray? = null

    internal var bindState: BleDeviceSearcher.BindState = BleDeviceSearcher.BindState.PREPARE

    /** Cable byte of the advertisement: bit 0 cable bind switched on, bit 1 wired network in use. */
    var cableState: Int? = null

    var supportBindFlow: Int = 0
    var networkConnectivity: Int = 0
    var singleValue: Int = -1
    var bindConnectionStatus: Int = 0

    var userApInfo: UserSnResponseData.DeviceApInfo? = null
    var deviceInfo: DeviceBean? = null
    var apSSID: String? = null
    var apPassword: String? = null
    var safePassword: String? = null
    var wirelessMacAddress: String? = null
    var wireMacAddress: String? = null

    var supportApConnect: Boolean = false
    var supportApPaired: Boolean = true
    var support5GWifi: Boolean = false

    /** In the two-way BLE advertisement the network byte carries the cable state. */
    val cableNetValue: Int
        get() = networkConnectivity

    /**
     * The two-way advertisement carries the bind flow bits itself: a camera that takes its Wi-Fi
     * over BLE (bit 4 or 8) needs no AP pairing page.
     */
    fun setSupportBindFlowByBleParse() {
        supportApPaired = supportBindFlow and (4 or 8) == 0
    }

    fun cableEnabled(): Boolean = (cableState ?: 0) and 1 != 0

    val isNetoworkEnabled: Boolean
        get() = (cableState ?: 0) and 2 != 0

    /** A camera found over BLE is wireless; it also has a cable port when it reports a cable state. */
    fun supportCable(): Boolean = cableState != null

    fun surpportWireLess(): Boolean = true

    override fun toString(): String =
        "WirelessDeviceModel(${toDesensitizedString("userSn", userSn, true)}, name=$name, loadState=$loadState, " +
            "bindState=$bindState, cableState=$cableState, supportBindFlow=$supportBindFlow, " +
            "${toDesensitizedString("apSSID", apSSID, true)}, ${toDesensitizedString("wirelessMacAddress", wirelessMacAddress, true)})"
}
