/*
 * Sends changed attributes for one camera within a home's security mode. The attribute list is
 * wrapped into a single AttributesEntry for the given serial number and posted through
 * PayApiClient.modifyModeSetting. The response is forwarded to the subscriber, and any exception
 * thrown along the way is reported through onError.
 */
package com.a4x.paymentcore.feature

import com.ai.addx.model.request.AttributesEntry
import com.pay.paymentcore.PayApiClient
import rx.Observable
import rx.Subscriber

class ModifyModeSettingOnSubscribe(
    private val homeId: Int?,
    private val securityModeId: Int?,
    private val serialNumber: String?,
    private val modifiableList: List<AttributesEntry.Attribute>
): Observable.OnSubscribe<Any?> {
    override fun call(subscriber: Subscriber<in Any?>) {

        try {

            val requestCameraList = AttributesEntry().apply {
                serialNumber = this@ModifyModeSettingOnSubscribe.serialNumber

                val attributes = ArrayList<AttributesEntry.Attribute>(modifiableList.size)

                for (e in modifiableList) {
                    val value = e.value

                    // A String alarmDuration loses one trailing "s", so "30s" is sent as "30".
                    // This changes the caller's Attribute objects in place rather than copies.
                    if ("alarmDuration" == e.name && value is String) {
                        e.value = value.removeSuffix("s")
                    }

                    attributes.add(e)
                }

                modifiableAttributes = attributes

            }

            val client = PayApiClient.sInstance
            val request = ModifyModeSettingEntry()
            request.homeId = homeId
            request.securityModeId = securityModeId
            request.cameraList = listOf(requestCameraList)

            val response = client.modifyModeSetting(request)

            response.subscribe(BaseResponseForwarder(subscriber))

        } catch (e: Exception) {
            subscriber.onError(e)
        }
    }
}
