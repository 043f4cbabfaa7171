package com.ai.addxbind.devicebind.model

import com.a4x.ble.utils.sensitive.toDesensitizedString
import java.io.Serializable

/**
 * A camera found on the LAN through its "_a4xbind._tcp" service; the fields are the JSON of the
 * service's "res" TXT record, plus the icon that the server gives for the user SN.
 */
class WireDeviceModel : Serializable {
    /** "aaffxx" marks an A4x camera. */
    var magic: String? = null
    var userSn: String? = null
    var ip: String? = null
    var port: String? = null

    /** Network in use: 1 the cable, 0 Wi-Fi. */
    var net: Int? = null

    /** Ways to connect: bit 0 cable, bit 1 Wi-Fi. */
    var mode: Int? = null

    /** 1 when binding over the cable is switched on. */
    var cableBind: Int? = null
    var wiredMac: String? = null
    var wirelessMac: String? = null
    var customModel: String? = null
    var localIcon: String? = null

    fun supportCable(): Boolean = (mode ?: 1) and 1 != 0

    fun surpportWireLess(): Boolean = (mode ?: 0) and 2 != 0

    fun cableEnabled(): Boolean = cableBind == 1

    val isNetoworkEnabled: Boolean
        get() = net == 1

    override fun toString(): String =
        "WireDeviceModel(${toDesensitizedString("userSn", userSn, true)}, ${toDesensitizedString("ip", ip, true)}, port=$port, " +
            "net=$net, mode=$mode, cableBind=$cableBind, customModel=$customModel)"
}
