/*
 * Sends app analytics to Snowplow through a tracker that is built at construction and rebuilt by
 * updateTrackUrl with a new endpoint and namespace. onEvent sends custom events to trackSelfEvent.
 * Other event types go to trackUIEvent after spmA is joined with the spmB, spmC and spmD values,
 * and with their pre_ counterparts, into dotted strings. Both track methods do nothing while
 * trackerUrl is empty. Otherwise they pass params through the lazily created desensitizer and
 * build and send the event only in its success callback.
 */
package com.a4x.tracker_snowplow

import android.content.Context
import android.text.TextUtils
import com.a4x.tracker_core.SpmEventType
import com.a4x.tracker_core.TrackerApi
import com.a4x.tracker_desensitization.DesensitizationCallback
import com.a4x.tracker_desensitization.Desensitizer
import com.a4x.tracker_desensitization.ProcessorFactory
import com.belvovia.common.utils.LogUtils
import com.ai.addxbase.AccountManager
import com.snowplowanalytics.snowplow.configuration.NetworkConfiguration
import com.snowplowanalytics.snowplow.configuration.SessionConfiguration
import com.snowplowanalytics.snowplow.configuration.SubjectConfiguration
import com.snowplowanalytics.snowplow.configuration.TrackerConfiguration
import com.snowplowanalytics.snowplow.network.HttpMethod
import com.snowplowanalytics.snowplow.tracker.LogLevel
import com.snowplowanalytics.snowplow.util.TimeMeasure
import com.snowplowanalytics.snowplow.controller.TrackerController as ApiSubscriber
import com.snowplowanalytics.snowplow.Snowplow as TrackerFactory
import java.util.concurrent.TimeUnit

class SnowplowTrackHandler (
    var context: Context,
    urlEndpoint: String,
    private var namespace: String,
    private var spmA: String,
    private var jsonSchemaVersion: String
) : TrackerApi {

    /**
     * The property getter would compile to getTrackerUrl(), which clashes on the JVM with the
     * overridden interface method, so it is renamed. The private setter leaves acquireTracker as
     * the only writer.
     */
    @get:JvmName("trackerUrlValue")
    var trackerUrl: String = urlEndpoint
        private set

    override fun getTrackerUrl(): String = trackerUrl

    // Snowplow tracker instance
    private var tracker: ApiSubscriber? = null

    // 脱敏处理器
    private val desensitizationProcessor: Desensitizer by lazy {
        ProcessorFactory.createDefaultProcessor(context)
    }

    // 事件处理器（使用 Snowplow 特定的处理器）
    private val eventProcessor: SnowplowEventProcessor by lazy {
        SnowplowEventProcessor(spmA, jsonSchemaVersion)
    }

    /**
     * This block runs after the initializers declared above it, so trackerUrl is already set and
     * tracker's null initializer has already run. Declaring tracker below this block would reset
     * it to null after creation.
     */
    init {
        acquireTracker(context, trackerUrl, namespace, spmA, jsonSchemaVersion)
    }

    override fun getCurrentSpmB(): String? {
        return eventProcessor.currentSpmB()
    }

    /**
     * A SELF_EVENT with a null pageName is logged and then dropped.
     */
    override fun onEvent(context: Context, eventType: SpmEventType, pageName: String?, params: Map<String, Any>) {
        LogUtils.i("SnowplowTrackHandler", "snowplow event type: $eventType, event: $pageName, props $params")
        when (eventType) {
            SpmEventType.SELF_EVENT -> {
                pageName?.let { trackSelfEvent(it, params) }
            }
            else -> {
                // Both strings start from spmA. For example, spmA app with spmB home and spmC
                // banner gives spm app.home.banner.0, and with no pre_ keys preSpm is just app.
                val parts = StringBuilder(spmA)
                val preSpmParts = StringBuilder(spmA)

                val spmKeys = listOf("spmB", "spmC", "spmD")
                val preSpmKeys = listOf("pre_spmB", "pre_spmC", "pre_spmD")
                val mutableParams = params.toMutableMap()

                // 有 spmC 而没有 spmD 时，spmD 记为 0
                if (mutableParams["spmC"] != null && mutableParams["spmD"] == null) {
                    mutableParams["spmD"] = 0
                }

                val finalParams = mutableParams.toMap()

                appendSpmSegments(finalParams, spmKeys, parts)
                appendSpmSegments(finalParams, preSpmKeys, preSpmParts)

                val (spm, preSpm) = Pair(parts.toString(), preSpmParts.toString())

                /**
                 * 调用内部的埋点方法
                 */
                trackUIEvent(spm, preSpm, eventType, params)
            }
        }
    }

    override fun trackSelfEvent(eventKey: String, params: Map<String, Any>) {
        // With no endpoint set, the event is discarded before desensitization runs.
        if (TextUtils.isEmpty(trackerUrl)) {
            return
        }

        LogUtils.d("SnowplowTrackHandler", "trackSelfEvent: eventKey=$eventKey")

        // 脱敏处理
        desensitizationProcessor.processDesensitization(params, object : DesensitizationCallback {
            // Tracking happens only in this callback, and while tracker is null the event is
            // dropped.
            override fun onSuccess(desensitizedParams: Map<String, Any>) {
                val event = eventProcessor.createSelfEvent(eventKey, desensitizedParams)
                tracker?.track(event)
                LogUtils.d("SnowplowTrackHandler", "Self event tracked: eventKey=$eventKey")
            }

            // On failure the event is never sent; only the error is logged.
            override fun onError(error: Exception, originalParams: Map<String, Any>) {
                LogUtils.e("SnowplowTrackHandler", "Desensitization failed for self event", error)
            }
        })
    }

    override fun trackUIEvent(spm: String, preSpm: String, spmEventType: SpmEventType, params: Map<String, Any>) {
        if (TextUtils.isEmpty(trackerUrl)) {
            return
        }
        LogUtils.d("SnowplowTrackHandler", "trackUIEvent: spm=$spm, preSpm=$preSpm, type=$spmEventType")

        // 脱敏处理
        desensitizationProcessor.processDesensitization(params, object : DesensitizationCallback {
            // As in trackSelfEvent, the event is built from the desensitized params and not from
            // the originals.
            override fun onSuccess(desensitizedParams: Map<String, Any>) {
                val event = eventProcessor.createUIEvent(spm, preSpm, spmEventType, desensitizedParams)
                tracker?.track(event)
                LogUtils.d("SnowplowTrackHandler", "UI event tracked: spm=$spm, type=$spmEventType")
            }

            override fun onError(error: Exception, originalParams: Map<String, Any>) {
                LogUtils.e("SnowplowTrackHandler", "Desensitization failed for UI event", error)
            }
        })
    }

    /**
     * Keeps the current spmA and jsonSchemaVersion. Only the endpoint and namespace change, and
     * the user id is read again.
     */
    override fun updateTrackUrl(urlEndpoint: String, namespace: String) {
        acquireTracker(context, urlEndpoint, namespace, spmA, jsonSchemaVersion)
    }

    /**
     * Replaces the tracker with one built from the given values and only then records them in the
     * fields, so trackerUrl matches the endpoint the current tracker uses.
     */
    private fun acquireTracker(context: Context,    trackerUrl: String, namespace: String, spmA: String, jsonSchemaVersion: String) {
        // Tracker 实例获取逻辑
        val host = trackerUrl
        val endpoint = NetworkConfiguration(host, HttpMethod.POST)

        // The user id is captured when the tracker is built, so a later account change is not seen
        // until the tracker is acquired again.
        val userId = AccountManager.getInstance().userId.toString()
        val user = SubjectConfiguration().userId(userId)
        // 前台、后台会话超时均为 30 分钟
        val foreground = TimeMeasure(30L, TimeUnit.MINUTES)
        val background = TimeMeasure(30L, TimeUnit.MINUTES)
        val session = SessionConfiguration(foreground, background)
        val packageName = context.getPackageName()
        // The configuration is named after the app package. Payloads are not base64 encoded.
        // Automatic install, screen view, lifecycle and exception tracking are switched off, while
        // session, platform, application and screen contexts are switched on.
        val tracker = TrackerConfiguration(packageName)
            .base64encoding(false)
            .sessionContext(true)
            .platformContext(true)
            .applicationContext(true)
            .installAutotracking(false)
            .screenContext(true)
            .screenViewAutotracking(false)
            .lifecycleAutotracking(false)
            .userAnonymisation(false)

            .exceptionAutotracking(false)
            .loggerDelegate(NoOpLogger())
            .logLevel(LogLevel.VERBOSE)
        // If createTracker throws, the old tracker and field values stay in place because the
        // fields are written after it.
        this.tracker = TrackerFactory.createTracker(context, namespace, endpoint, user, tracker, session)
        this.trackerUrl = trackerUrl
        this.namespace = namespace
        this.spmA = spmA
        this.jsonSchemaVersion = jsonSchemaVersion

    }

    companion object {
        /**
         * 按 keys 的顺序，把 params 中不为 null 的值以 "." 为前缀追加到 target。
         */
        private fun appendSpmSegments(
            params: Map<String, Any>,
            keys: List<String>,
            target: StringBuilder,
        ) {
            val spmC = params["spmC"]
            val spmB = if (spmC != null) params["spmB"] else null
            // Keys that are missing or null are skipped, so no empty segment appears. For example,
            // spmB x and spmD 3 without spmC append .x.3.
            for (key in keys) {
                var value = params[key]?.toString()
                if (value != null) {
                    target.append("." + value)
                }
            }
        }
    }
}
