/*
 * Records analytics events for the device binding flow. TrackEventBuilder collects key/value
 * pairs, then hands them to the shared BindTrack instance. sendTrack adds the binding context to
 * those pairs: bind mode, session codes, page counter, and location and Bluetooth status. It then
 * posts the result as a simple event or a page event. The companion object holds process-wide page
 * and track counters, which page reports and bindTrack advance and the reset methods return to
 * zero.
 */
package com.ai.addxbind.devicebind

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.view.View
import com.a4x.log.track.SpmTrackProvider
import com.a4x.tracker_core.SpmEventType
import com.a4x.tracker_core.Tracker
import com.belvovia.common.utils.ActivityUiUtil
import com.ai.addxbase.ADDXBind
import com.ai.addxbase.AccountManager
import com.ai.addxbase.contentprovider.MyApp
import com.ai.addxbase.permission.PermissionUtils
import com.ai.addxbase.util.AppUtils
import com.ai.addxbind.devicebind.utils.BindLogger
import sim.permission.PermissionChecker
import sim.tracking.Tracking

class BindTrack {

    /**
     * Fluent collector of event properties; with() overwrites any earlier value for the same key,
     * and null values are kept as entries.
     */
    open class TrackEventBuilder(eventKey: String) {
        var eventKey: String

        var lists = HashMap<String, Any?>()

        fun with(key: String, o: Any?): TrackEventBuilder {
            lists[key] = o
            return this
        }

        /**
         * Passing no page marker makes sendTrack use the simple builder; reportPage below passes a
         * marker and gets the page builder.
         */
        fun report() {
            get().sendTrack(eventKey, lists, null)
        }

        fun reportPage() {
            get().sendTrack(eventKey, lists, "onShow")
        }

        init {
            this.eventKey = eventKey
        }
    }

    /** An event built by its key, as TrackEventBuilder. */
    class Event(eventKey: String) : TrackEventBuilder(eventKey)

    companion object BindTrackReporter {

        /** The reporter itself, for callers that name it. */
        val BindTrackInstance: BindTrackReporter
            get() = this

        val reporter: BindTrackReporter
            get() = this

        /**
         * A single instance is shared, so its tracker is created only once.
         */
        private val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            BindTrack()
        }

        private var pageIndex = 0
        private var trackIndex = 0
        private var currentPageName = "unkonwn"

        fun get() = instance
        fun buildBasic(context: Context, eventKey: String): TrackEventBuilder {
            return TrackEventBuilder(eventKey)
        }

        /**
         * Starting from pageIndex 0, buildPage("A"), buildPage("A"), buildPage("B") leaves the
         * index at 1, 1, then 2. The index is read when the event is sent, not when it is built.
         */
        fun buildPage(context: Context, eventKey: String, source: String? = null): TrackEventBuilder {
            // A new page name advances the page index
            if (currentPageName != eventKey) {
                pageIndex++
            }
            currentPageName = eventKey
            return TrackEventBuilder(eventKey).apply {
                source?.let { with("source", it) }
            }
        }

        fun reportPage(context: Context, eventKey: String, source: String? = null) {
            buildPage(context, eventKey, source).reportPage()
        }

        /**
         * Optional message fields are added only when non-null, so absent keys are simply missing
         * from the event.
         */
        fun reportDev(
            eventKey: String,
            result: String,
            msg: String? = null,
            context: Context? = null,
            errorMsg: String? = null
        ) {
            val builder = TrackEventBuilder(eventKey).with("result", result)
            msg?.let { builder.with("msg", it) }
            errorMsg?.let { builder.with("error_msg", it) }
            builder.report()
        }

        fun reportClick(context: Context, eventKey: String, clickType: String) {
            TrackEventBuilder(eventKey)
                .with("click_type", clickType).report()
        }

        /**
         * Clears only the page counter and name; trackIndex is kept until resetTrackInfo.
         */
        fun resetBindTrackInfo() {
            pageIndex = 0
            currentPageName = "unkonwn"
        }

        fun resetTrackInfo() {
            trackIndex = 0
        }

        /**
         * Falls back to "unknown" when the context cannot be resolved to an activity.
         */
        fun requestPageName(context: Context): String {
            val activity = ActivityUiUtil.scanForActivity(context)
            return activity?.javaClass?.simpleName ?: "unknown"
        }

        fun bindTrack(
            spmType: SpmEventType,
            vararg params: Pair<String, Any>,
            visible: Boolean = true
        ) {
            // The pairs are copied into a mutable map so spmB and index can be changed without
            // touching the caller's arguments; with duplicate keys, the later pair wins.
            val bindCommonParams = mutableMapOf<String, Any?>()
            bindCommonParams.putAll(mapOf(*params))
            val spmb = bindCommonParams["spmB"]?.toString() ?: ""
            // Page views count only when visible; hidden ones are tagged instead
            if (spmType == SpmEventType.PV && spmb.isNotEmpty()) {
                // With trackIndex 2 and spmB "home", a visible view sends index 3. A hidden one
                // sends spmB "home_hidden" with index 2 and does not advance the counter.
                if (visible) {
                    trackIndex++
                } else {
                    bindCommonParams["spmB"] = "${spmb}_hidden"
                }
                bindCommonParams["index"] = trackIndex
            }

            val message = "bindTrack: [$spmType], bindCommonParams:$bindCommonParams"
            // The event type picks only the log level; every type is still posted below.
            when (spmType) {
                SpmEventType.EXP -> {
                    BindLogger.INSTANCE.w("BindTrack", message)
                }
                SpmEventType.CLK -> {
                    BindLogger.INSTANCE.i("BindTrack", message)
                }
                SpmEventType.PV -> {
                    BindLogger.INSTANCE.e("BindTrack", message)
                }
                else -> {
                    BindLogger.INSTANCE.d("BindTrack", message)
                }
            }
            // Common base fields are merged after the index is set, just before posting.
            BindUtil.withBindTrackBase(bindCommonParams)
            // The event is posted against a new View built on the application context.
            Tracker.postTrack(View(MyApp.instance), spmType, bindCommonParams)
        }

        /** The same, with the params handed over as one array. */
        @JvmName("bindTrackArray")
        fun bindTrack(spmType: SpmEventType, params: Array<out Pair<String, Any>>, visible: Boolean = true) =
            bindTrack(spmType, *params, visible = visible)

        fun bindSDKSelfTrack(
            eventKey: String,
            vararg params: Pair<String, Any>
        ) {
            BindUtil.bindSDKSelfTrack(eventKey, *params)
        }
    }

    // A non-null page marker sends a page event, otherwise a simple event
    private fun sendTrack(eventKey: String, params: HashMap<String, Any?>, source: String?) {
        withBindCommon(params)
        val builder = if (source == null) tracker.simple() else tracker.page()
        // The user id is attached to every event, and the params map, already enriched in place,
        // goes in as extras.
        builder.with("property_user_id", AccountManager.getInstance().userId).extras(params)
            .track(eventKey)
    }

    /**
     * Initialised on construction of the shared instance, under the "bind" name.
     */
    private var tracker = Tracking.EventBuilder.with(SpmTrackProvider(), "bind")

    /**
     * Mutates the given map in place and returns that same map; any caller keys with these names
     * are overwritten.
     */
    fun withBindCommon(segmentation: HashMap<String, Any?>): HashMap<String, Any?> {
        val builder = ADDXBind.builder
        // isRegister true gives "addCamera" even when rebinding; only a rebind outside
        // registration reports "changeWifi".
        segmentation["bind_from"] =
            if (builder.isRegister || builder.isRebind.not()) "addCamera" else "changeWifi"
        segmentation["bind_mode_local"] =
            ADDXBind.builder.bindType
        segmentation["bind_mode_sub_local"] =
            ADDXBind.builder.subBindType
        segmentation["bind_code"] = BindSessionStore.sBindCode
        segmentation["bind_local_code"] = BindSessionStore.sBindCodeLocal
        segmentation["index"] = pageIndex
        segmentation["current_page_name"] = currentPageName
        segmentation["bind_mode"] = when (ADDXBind.bindType) {
            ADDXBind.BindType.WIFI_UNKNOWN -> "unkown"
            // An AP bind with the QR code subtype is reported as "scanCode", the same as WIFI_QR.
            ADDXBind.BindType.WIFI_AP -> if (ADDXBind.bindSubType == ADDXBind.BindTypeWifiAPSub.QRCODE) "scanCode" else "AP"
            ADDXBind.BindType.WIFI_QR -> "scanCode"
            ADDXBind.BindType.LOCAL_AP -> "APDirect"
            ADDXBind.BindType.CABLE_AP -> "wired"
            ADDXBind.BindType.CABLE_QR -> "wiredCode"
            ADDXBind.BindType.SIM4G_QR -> "sim4gQrCode"
            ADDXBind.BindType.SIM4G -> "sim4g"
            ADDXBind.BindType.BLUETOOTH -> "bluetooth"
            else -> {}
        }

        val isGpsEnabled = AppUtils.isLocationEnabled(MyApp.instance)
        // Reports "open" only when both fine and coarse location permissions are granted.
        val locationPermissionOk = PermissionChecker.isPermissionsAllGranted(
            MyApp.instance,
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        )
        segmentation["location_service"] = if (isGpsEnabled) "open" else "close"

        // Devices without Bluetooth have no default adapter
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        // A null adapter and a disabled adapter both count as "close".
        segmentation["bluetooth"] = if (bluetoothAdapter?.isEnabled == true) {
            "open"
        } else {
            "close"
        }
        segmentation["location_permission"] = if (locationPermissionOk) "open" else "close"
        segmentation["scan_nearby_device_permission"] =
            if (PermissionUtils.isBleScanPermissionOk(MyApp.instance)) {
                "open"
            } else {
                "close"
            }
        segmentation["location_service"] = if (isGpsEnabled) "open" else "close"
        return segmentation
    }

}
