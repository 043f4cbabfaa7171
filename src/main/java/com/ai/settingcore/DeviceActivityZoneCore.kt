/*
 * Sends create, update, delete and list requests for a device's activity zones through ApiClient.
 * Each method builds its request entry from a ZoneBean or a serial number. It hands the returned
 * Observable to deliver together with the callback and a function that picks what the callback
 * gets. The one instance is built lazily on first use.
 */
package com.ai.settingcore

import com.ai.addx.model.ZoneBean
import com.ai.addx.model.request.ZoneAddEntry
import com.ai.addx.model.request.ZoneDeleteEntry
import com.ai.addx.model.request.ZoneGetEntry
import com.ai.addx.model.request.ZoneUpdateEntry
import com.ai.addx.model.response.BaseResponse
import com.ai.addxbase.ResultCallback3
import com.ai.addxnet.ApiClient
import rx.Subscription

/**
 * The activity zones of a device: polygons in which motion is recorded, pushed or alarmed.
 */
class DeviceActivityZoneCore private constructor() {

    companion object {
        /**
         * With SYNCHRONIZED, the first call to getInstance from any thread builds the instance
         * under a lock, and every later call returns that same object.
         */
        private val INSTANCE: DeviceActivityZoneCore by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { DeviceActivityZoneCore() }

        fun getInstance(): DeviceActivityZoneCore = INSTANCE
    }

    /**
     * Copies the fields that create and update share onto the entry and returns the same entry, so
     * it can be chained inline at creation.
     */
    private fun ZoneAddEntry.fill(zone: ZoneBean): ZoneAddEntry = also {
        it.serialNumber = zone.serialNumber
        it.zoneName = zone.zoneName
        it.vertices = zone.vertices
        it.needRecord = zone.needRecord
        it.needPush = zone.needPush
        it.needAlarm = zone.needAlarm
    }

    fun createActivityZone(zone: ZoneBean, callback: ResultCallback3<out BaseResponse?>): Subscription =
        ApiClient.getInstance().addActivityZone(ZoneAddEntry().fill(zone)).deliver(callback) { it }

    fun updateActivityZone(zone: ZoneBean, callback: ResultCallback3<out BaseResponse?>): Subscription {
        val entry = ZoneUpdateEntry()
        // fill is declared on ZoneAddEntry, so calling it here requires ZoneUpdateEntry to be a
        // ZoneAddEntry.
        entry.fill(zone)
        // fill sets no id, so the id that only an update carries is set separately here.
        entry.id = zone.id
        return ApiClient.getInstance().updateActivityZone(entry).deliver(callback) { it }
    }

    fun deleteActivityZone(serialNumber: String?, id: Int, callback: ResultCallback3<out BaseResponse?>): Subscription =
        ApiClient.getInstance().deleteActivityZone(ZoneDeleteEntry().also {
            it.serialNumber = serialNumber
            it.id = id
        }).deliver(callback) { it }

    /** The zones of the device in the order the server keeps them. */
    fun getActivityZone(serialNumber: String?, callback: ResultCallback3<out List<ZoneBean>?>): Subscription =
        ApiClient.getInstance().getActivityZone(ZoneGetEntry().also { it.serialNumber = serialNumber })
            .deliver(callback) { it.data?.list }
}
