package device

import com.a4x.paymentcore.track.PaymentTrack

/**
 * Fields shared by the device settings events.
 */
object DeviceApiService {
    /**
     * The device's serial number and the user's VIP state; a new map on each call, for the caller
     * to add its own fields to.
     */
    @JvmStatic
    fun getBaseSettingTrackParams(sn: String): MutableMap<String, Any?> =
        PaymentTrack.get().getPayCommon(linkedMapOf("sn" to sn))
}
