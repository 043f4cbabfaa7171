/*
 * Builds Snowplow self-describing events, either from a named event key or from a dotted spm path.
 * Both builders attach a base-schema entity with account, device and spm fields, plus an
 * abtest-schema entity built from ExperimentTracker data. createUIEvent also keeps page state
 * across calls, so the order of PV calls decides later pre_spm values.
 */
package com.a4x.tracker_snowplow

import com.a4x.tracker_core.SpmEventType
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.NetworkUtils
import com.belvovia.common.utils.Utils
import com.ai.addxbase.AccountManager
import com.ai.addxbase.AppContextHolder
import com.ai.addxbase.LanguageUtils
import com.ai.addxbase.init.BuildEnv
import com.ai.addxbase.util.AppUtils
import com.ai.addxnet.ApiClient
import com.snowplowanalytics.snowplow.event.SelfDescribing as FullscreenClickListener
import com.snowplowanalytics.snowplow.payload.SelfDescribingJson as CameraToolbarHost

class SnowplowEventProcessor(private val spmA: String, private val jsonSchemaVersion: String) {

    /**
     * Changed only by PV events in createUIEvent. Holds the full spm of the latest PV and of the
     * PV before it.
     */
    private var currentSpmB: String? = null
    private var previousSpmB: String? = null

    /**
     * Rebuilt on each call, so permission, VPN and language values are read when the event is
     * made.
     */
    private fun baseParams(): LinkedHashMap<String, Any?> = linkedMapOf<String, Any?>().apply {
        val context = Utils.getApp()
        put("user_id", AccountManager.getInstance().trackerToken ?: "")

        put("push_permissions", if (AppUtils.isNotificationEnabled(context)) "Open" else "Close")
        put("countryNo", AppContextHolder.getInstance().countryNo)

        put("is_open_vpn", NetworkUtils.isVPNConnect(Utils.getApp()))
        put("tenantId", AppContextHolder.getInstance().getmTenantId())
        put("build_env", BuildEnv.currentEnv(Utils.getApp()).toString())
        put("is_used_proxy", NetworkUtils.isVPNConnect(Utils.getApp()))
        put("language", ApiClient.getProtolLanguage(LanguageUtils.getVicooSupportLanguage()))
        put("device_sn", AppContextHolder.getInstance().userDeviceId)
    }

    /**
     * Copies params in their original order, dropping the eight spm and pre_spm keys; an empty map
     * gives an empty map.
     */
    private fun withoutSpmKeys(params: Map<String, Any?>): LinkedHashMap<String, Any?> {
        val keysToRemove = setOf("spmA", "spmB", "spmC", "spmD", "pre_spmA", "pre_spmB", "pre_spmC", "pre_spmD")

        return LinkedHashMap<String, Any?>().apply {
            params.forEach { (key, value) ->
                if (key !in keysToRemove) {
                    put(key, value)
                }
            }
        }
    }

    /**
     * Builds a fresh base entity on each call and appends it, so two calls on one event add two
     * base entities.
     */
    private fun addSpmFields(event: FullscreenClickListener, spm: String, preSpm: String, type: SpmEventType) {
        val values = baseParams().apply {
            put("spm", spm)
            put("pre_spm", preSpm)
            put("type", type.toString().lowercase())
        }
        event.entities.add(CameraToolbarHost("iglu:com.base/base-schema/jsonschema/1-0-1",values))
    }

    fun createSelfEvent(eventKey: String, params: Map<String, Any?>): FullscreenClickListener {

        val schema = "iglu:com.$spmA/${eventKey}/jsonschema/${jsonSchemaVersion}"

        // Self events keep params as given, spm keys included; only the log line filters them.
        val event = FullscreenClickListener(CameraToolbarHost(schema,params))

        // Self events always report spm "smart_camera.<eventKey>" with an empty pre_spm and leave
        // the PV state alone.
        addSpmFields(event, "smart_camera.${eventKey}", "", SpmEventType.SELF_EVENT)
        val abtestEntity =  CameraToolbarHost("iglu:com.base/abtest-schema/jsonschema/1-0-0", ExperimentTracker.getABTrackData())
        event.entities.add(abtestEntity)

        LogUtils.d("SnowplowEventProcessor", "create self event, eventKey: ${eventKey}, params: ${withoutSpmKeys(params)}, base_params: ${baseParams()}")

        return event
    }

    fun createUIEvent(
        spm: String, preSpm: String, spmEventType: SpmEventType,
        params: Map<String, Any?>
    ): FullscreenClickListener {
        // Normalize spmA prefix if present
        val spmABC = if (spm.startsWith("$spmA.")) spm.removePrefix("$spmA.") else spm
        // With spmA "app", "app.home.banner.0" becomes "home_banner" because a trailing "0" in a
        // three-part path is dropped. "home.banner.1" becomes "home_banner_1".
        val parts = spmABC.split(".")
        val eventKey = if (parts.size == 3 && parts.last() == "0") {
            parts.subList(0, 2).joinToString("_")
        } else {
            spmABC.replace(".", "_")
        }

        // The lowercased event type is appended, so a PV for "home_banner" gets the schema name
        // "home_banner_pv".
        val schema = "iglu:com.$spmA/${eventKey}_${spmEventType.toString().lowercase()}/jsonschema/${jsonSchemaVersion}"
        val event = FullscreenClickListener(CameraToolbarHost(schema,withoutSpmKeys(params)))

        // After PV "a" and then PV "b", previousSpmB is "a". That makes "a" the parent of "b" and
        // of any later non-PV event, since non-PV events do not shift the state.
        val parentSpm = if (spmEventType == SpmEventType.PV) {
            previousSpmB = currentSpmB
            currentSpmB = spm
            previousSpmB
        } else {
            previousSpmB
        }

        // A preSpm that carries segments past spmA is the caller's own origin and is kept.
        // Otherwise, before any earlier PV exists, pre_spm becomes "smart_camera".
        val reportedPreSpm = if (preSpm != spmA) preSpm else parentSpm ?: "smart_camera"
        // The parent is used only when preSpm equals spmA exactly. In that case "smart_camera"
        // stands in until a PV has a predecessor.
        addSpmFields(event, spm, reportedPreSpm, spmEventType)
        val abtestEntity =  CameraToolbarHost("iglu:com.base/abtest-schema/jsonschema/1-0-0", ExperimentTracker.getABTrackData())
        event.entities.add(abtestEntity)

        LogUtils.i("SnowplowEventProcessor", "create UI event, spmtype: $spmEventType, spm: $spm, pre_spm: $reportedPreSpm, params: ${withoutSpmKeys(params)}, base_params: ${baseParams()}")

        return event
    }

    /**
     * Returns the full spm of the latest PV, or null before any PV.
     */
    fun currentSpmB(): String? = currentSpmB
}
