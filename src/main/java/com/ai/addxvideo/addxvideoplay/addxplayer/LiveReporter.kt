/*
 * Sends live-view telemetry to the server as fire-and-forget requests. Each public report method
 * takes an entry, skips it when null, and subscribes the matching ApiClient call on the IO
 * scheduler with its own callback object, whose overrides only log the outcome.
 * getNewLiveReportData fills an entry from the device, the app and network state, and a
 * ConfigHolder.ReportPayload, and getNewLiveInterruptWhenLoaddingReportData reuses it for
 * interrupt entries. Callers normally build an entry with those helpers first and then pass it to
 * the report method for the stage they reached. Nothing is stored between calls, so the methods
 * can be called in any order.
 */
package com.ai.addxvideo.addxvideoplay.addxplayer

import android.text.TextUtils
import com.a4x.player.ReportListener as ConfigHolder
import com.belvovia.common.utils.AppInfoUtils
import com.belvovia.common.utils.DeviceUtils
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.NetworkUtils
import com.belvovia.common.utils.Utils
import com.ai.addx.model.DeviceBean
import com.ai.addx.model.request.ReporLiveCommonEntry
import com.ai.addx.model.request.ReporLiveInterruptEntry
import com.ai.addx.model.request.ReporLiveP2pConnectEntry
import com.ai.addx.model.request.ReportGetWebRtcTicketEntry
import com.ai.addx.model.request.ReportPushEntry
import com.ai.addx.model.response.BaseResponse
import com.ai.addxbase.AccountManager
import com.ai.addxbase.AppContextHolder
import com.ai.addxnet.ApiClient
import subscriber.ActionSubscriber
import rx.schedulers.Schedulers

/**
 * Stateless singleton: every method works only on its arguments and on global app holders, so
 * calls from several threads share no fields here.
 */
object LiveReporter {

    /**
     * A null entry returns at once, so nothing is sent. subscribeOn(Schedulers.io()) moves the
     * network call off the caller's thread, and the returned subscription is dropped, so the
     * request cannot be cancelled from here.
     */
    fun reportLiveWebsocketConnected(reporLiveCommonEntry: ReporLiveCommonEntry?){
        if(reporLiveCommonEntry == null){
            return
        }

        ApiClient.getInstance().reportLiveWebsocketConnected(reporLiveCommonEntry)
            .subscribeOn(Schedulers.io())
            .subscribe(WebsocketConnectedCallback())
    }

    /**
     * Same pattern as reportLiveWebsocketConnected, with a different endpoint and callback class.
     */
    fun reportLiveWebsocketStart(reporLiveCommonEntry: ReporLiveCommonEntry?){
        if(reporLiveCommonEntry == null){
            return
        }

        ApiClient.getInstance().reportLiveWebsocketStart(reporLiveCommonEntry)
            .subscribeOn(Schedulers.io())
            .subscribe(WebsocketStartCallback())
    }

    /**
     * Unlike the other report methods this takes a non-null entry, so it has no null guard. The
     * entry is also handed to ReceiverPushCallback so that its msgId can appear in the log line.
     */
    fun reportReceiver(reportPushEntry: ReportPushEntry) {
        ApiClient.getInstance().reportPush(reportPushEntry)
            .subscribeOn(Schedulers.io())
            .subscribe(ReceiverPushCallback(reportPushEntry))
    }

    /**
     * Takes a ReporLiveP2pConnectEntry instead of the common entry; a null argument sends nothing.
     */
    fun reportLivep2pConnected(reporLiveP2pConnectEntry: ReporLiveP2pConnectEntry?){
        if(reporLiveP2pConnectEntry == null){
            return
        }
        ApiClient.getInstance().reportLivep2pConnected(reporLiveP2pConnectEntry).subscribeOn(
            Schedulers.io()).subscribe(P2pConnectedCallback())
    }

    /**
     * Null check, then an IO-scheduled request whose result is only logged by
     * DatachannelStartCallback.
     */
    fun reportLiveDatachannelStart(reporLiveCommonEntry: ReporLiveCommonEntry?){
        if(reporLiveCommonEntry == null){
            return
        }

        ApiClient.getInstance().reportLiveDatachannelStart(reporLiveCommonEntry)
            .subscribeOn(Schedulers.io())
            .subscribe(DatachannelStartCallback())
    }

    /**
     * Uses the same P2P entry type as reportLivep2pConnected but a different endpoint.
     */
    fun reportLiveSendOffer(reporLiveP2pConnectEntry: ReporLiveP2pConnectEntry?){
        if(reporLiveP2pConnectEntry == null){
            return
        }
        ApiClient.getInstance().reportLiveSendOffer(reporLiveP2pConnectEntry).subscribeOn(
            Schedulers.io()).subscribe(SendOfferCallback())
    }

    /**
     * Null check, then an IO-scheduled request logged by DatachannelSuccessCallback.
     */
    fun reportLiveDatachannelSuccess(reporLiveCommonEntry: ReporLiveCommonEntry?){
        if(reporLiveCommonEntry == null){
            return
        }

        ApiClient.getInstance().reportLiveDatachannelSuccess(reporLiveCommonEntry)
            .subscribeOn(Schedulers.io())
            .subscribe(DatachannelSuccessCallback())
    }

    /**
     * Builds its own entry instead of taking one, so it never returns early. A null msgId or
     * liveId is passed through as is.
     */
    fun reportLiveGetWebRtcTicket(msgId: String?, liveId: String?, success: Boolean){
        val entry = ReportGetWebRtcTicketEntry(msgId)
        entry.isSuccess = success
        entry.liveId = liveId
        // String concatenation turns the Boolean into the text "true" or "false", which is the
        // form the entry field holds.
        entry.is_open_vpn = "" + (NetworkUtils.isVPNConnect(Utils.getApp()))
        // The entry is passed to both the request and the callback, so the callback can log the
        // same liveId that was sent.
        ApiClient.getInstance().reportLiveGetWebRtcTicket(entry)
            .subscribeOn(Schedulers.io())
            .subscribe(WebRtcTicketCallback(entry))
    }

    /**
     * Null check, then the start report on the IO scheduler, logged by LiveStartCallback.
     */
    fun reportLiveStart(reporLiveCommonEntry: ReporLiveCommonEntry?){
        if(reporLiveCommonEntry == null){
            return
        }

        ApiClient.getInstance().reportLiveStart(reporLiveCommonEntry).subscribeOn(
            Schedulers.io()).subscribe(LiveStartCallback())
    }

    /**
     * Null check, then the success report, logged by LiveSuccessCallback.
     */
    fun reportLiveSuccess(reporLiveCommonEntry: ReporLiveCommonEntry?){
        if(reporLiveCommonEntry == null){
            return
        }

        ApiClient.getInstance().reportLiveSuccess(reporLiveCommonEntry).subscribeOn(
            Schedulers.io()).subscribe(LiveSuccessCallback())
    }

    /**
     * Null check, then the failure report, logged by LiveFailCallback.
     */
    fun reportLiveFail(reporLiveCommonEntry: ReporLiveCommonEntry?){
        if(reporLiveCommonEntry == null){
            return
        }

        ApiClient.getInstance().reportLiveFail(reporLiveCommonEntry).subscribeOn(
            Schedulers.io()).subscribe(LiveFailCallback())
    }

    /**
     * Takes a ReporLiveInterruptEntry, which getNewLiveInterruptWhenLoaddingReportData can build.
     */
    fun reportLiveInterrupt(reportLiveInterruptEntry: ReporLiveInterruptEntry?){
        if(reportLiveInterruptEntry == null){
            return
        }
        ApiClient.getInstance().reportLiveInterrupt(reportLiveInterruptEntry).subscribeOn(
            Schedulers.io()).subscribe(LiveInterruptCallback())
    }

    /**
     * Null check, then the stop report, logged by LiveStopCallback.
     */
    fun reportLiveStop(reporLiveCommonEntry: ReporLiveCommonEntry?){
        if(reporLiveCommonEntry == null){
            return
        }
        ApiClient.getInstance().reportLiveStop(reporLiveCommonEntry).subscribeOn(
            Schedulers.io()).subscribe(LiveStopCallback())
    }

    /**
     * SD-card variants from here on mirror the live methods above but call separate ApiClient
     * endpoints and callback classes.
     */
    fun reportSdcardLiveFail(reporLiveCommonEntry: ReporLiveCommonEntry?){
        if(reporLiveCommonEntry == null){
            return
        }
        ApiClient.getInstance().reportSdcardLiveFail(reporLiveCommonEntry).subscribeOn(
            Schedulers.io()).subscribe(SdcardLiveFailCallback())
    }

    /**
     * Interrupt entry for the SD-card stream; null sends nothing.
     */
    fun reportSdcardLiveInterrupt(reportLiveInterruptEntry: ReporLiveInterruptEntry?){
        if(reportLiveInterruptEntry == null){
            return
        }
        ApiClient.getInstance().reportSdcardLiveInterrupt(reportLiveInterruptEntry).subscribeOn(
            Schedulers.io()).subscribe(SdcardLiveInterruptCallback())
    }

    /**
     * Null check, then the SD-card stop report.
     */
    fun reportSdcardLiveStop(reporLiveCommonEntry: ReporLiveCommonEntry?){
        if(reporLiveCommonEntry == null){
            return
        }
        ApiClient.getInstance().reportSdcardLiveStop(reporLiveCommonEntry).subscribeOn(
            Schedulers.io()).subscribe(SdcardLiveStopCallback())
    }

    /**
     * Null check, then the SD-card success report.
     */
    fun reportSdcardLiveSuccess(reporLiveCommonEntry: ReporLiveCommonEntry?){
        if(reporLiveCommonEntry == null){
            return
        }
        ApiClient.getInstance().reportSdcardLiveSuccess(reporLiveCommonEntry).subscribeOn(
            Schedulers.io()).subscribe(SdcardLiveSuccessCallback())
    }

    /**
     * Null check, then the SD-card start report.
     */
    fun reportSdcardLiveStart(reporLiveCommonEntry: ReporLiveCommonEntry?){
        if(reporLiveCommonEntry == null){
            return
        }
        ApiClient.getInstance().reportSdcardLiveStart(reporLiveCommonEntry).subscribeOn(
            Schedulers.io()).subscribe(SdcardLiveStartCallback())
    }

    /**
     * Fills every field on the given entry, or on a new one when reporLiveCommonEntryIn is null,
     * and returns that same object. A passed-in entry is changed in place and all its previous
     * values are overwritten. A null bean or payload leaves the fields that come from it null
     * instead of throwing.
     */
    fun getNewLiveReportData(bean: DeviceBean?, liveResult: Boolean, reporLiveCommonEntryIn: ReporLiveCommonEntry?, reportPayload: ConfigHolder.ReportPayload?): ReporLiveCommonEntry {
        val reporLiveCommonEntry = reporLiveCommonEntryIn ?: ReporLiveCommonEntry()
        reporLiveCommonEntry.serialNumber = bean?.serialNumber
        // The payload's fields are copied into entry fields with unrelated names (reportTarget to
        // liveId, reportCode to p2p_connection_type, and so on), so changing either side needs
        // both lists kept in step.
        reporLiveCommonEntry.liveId = reportPayload?.reportTarget
        reporLiveCommonEntry.connect_device_version = bean?.firmwareId
        // TextUtils.isEmpty is true for both null and "", so a device with displayModelNo "" and
        // modelNo "X1" reports "X1". When displayModelNo is set, it wins.
        reporLiveCommonEntry.connect_device_model =  if(TextUtils.isEmpty(bean?.displayModelNo)){bean?.modelNo} else {bean?.displayModelNo}
        reporLiveCommonEntry.connect_device = bean?.serialNumber
        reporLiveCommonEntry.user_id = AccountManager.getInstance().userId.toString()
        reporLiveCommonEntry.country = AppContextHolder.getInstance().countryNo
        reporLiveCommonEntry.version_name = AppInfoUtils.getAppVersionName(AppContextHolder.getInstance().mContext)
        reporLiveCommonEntry.version_code = AppInfoUtils.getAppVersionCode(AppContextHolder.getInstance().mContext).toString()
        val networkType: Int = NetworkUtils.getSimpleNetworkType(AppContextHolder.getInstance().mContext)
        // Only 1 and 2 are mapped: 1 gives "wifi", 2 gives "4g", and any other value, including 0,
        // gives "none".
        reporLiveCommonEntry.network = if(networkType == 1) {"wifi"} else {if(networkType == 2) {"4g"} else {"none"}}
        reporLiveCommonEntry.device_name = DeviceUtils.getSystemModel()
        reporLiveCommonEntry.error_msg = reportPayload?.reportMessage
        reporLiveCommonEntry.stream_protocol = bean?.deviceModel?.streamProtocol
        reporLiveCommonEntry.p2p_connection_type = reportPayload?.reportCode
        // Encoded as 1 for true and 0 for false rather than as a Boolean.
        reporLiveCommonEntry.live_result = if(liveResult){1} else {0}
        // When either the payload or reportSuccess is null, the field falls back to the text
        // "false", so it is never null.
        reporLiveCommonEntry.property_isClick = reportPayload?.reportSuccess?.toString() ?: "false"
        reporLiveCommonEntry.clickid = reportPayload?.reportApp
        reporLiveCommonEntry.wait_time = reportPayload?.reportTime
        reporLiveCommonEntry.download_speeds = reportPayload?.reportDetail
        reporLiveCommonEntry.videoCodec = reportPayload?.reportExtra
        reporLiveCommonEntry.connectLog = reportPayload?.reportAction
        reporLiveCommonEntry.connect_device_state = reportPayload?.reportTag
        reporLiveCommonEntry.cmd = reportPayload?.reportModule
        // elapse is null with no payload and 0L whenever a payload exists; it is never filled from
        // the payload itself.
        reporLiveCommonEntry.elapse = if(reportPayload == null){null} else{0L}
        // Read fresh on each call, so a VPN toggled between reports is reflected in the next
        // entry.
        reporLiveCommonEntry.is_open_vpn = "" + (NetworkUtils.isVPNConnect(Utils.getApp()))
        return reporLiveCommonEntry
    }

    /**
     * Passing the interrupt entry into getNewLiveReportData compiles only because
     * ReporLiveInterruptEntry is a ReporLiveCommonEntry. liveResult is always false here, so
     * live_result is 0. The helper's return value is ignored because it fills this same object.
     */
    fun getNewLiveInterruptWhenLoaddingReportData(bean: DeviceBean?, reportPayload: ConfigHolder.ReportPayload?): ReporLiveInterruptEntry {
        val reportLiveInterruptEntry = ReporLiveInterruptEntry()
        getNewLiveReportData(bean, false, reportLiveInterruptEntry, reportPayload)
        return reportLiveInterruptEntry
    }

    /**
     * Keeps the sent entry so both the response and error logs can include its liveId. Neither
     * override retries or rethrows, so a failed ticket report is only logged.
     */
    class WebRtcTicketCallback(private val entry: ReportGetWebRtcTicketEntry) : ActionSubscriber<BaseResponse>() {

        public override fun doOnNext(baseResponse: BaseResponse) {
            LogUtils.df("TrackManager", "reportLiveGetWebRtcTicket msgId=%s ,result=%d",entry.liveId, baseResponse.result)
        }

        override fun doOnError(e: Throwable) {
            e.printStackTrace()
            LogUtils.df("TrackManager", "reportLiveGetWebRtcTicket msgId=%s ,result=%s",entry.liveId, e.message)
        }
    }

    /**
     * Logs the server result code, or the error message after printing the stack trace; nothing is
     * retried or passed back to the caller.
     */
    class P2pConnectedCallback : ActionSubscriber<BaseResponse>() {
        public override fun doOnNext(baseResponse: BaseResponse) {
            LogUtils.df("TrackManager", "reportLiveInterrupt  ,result=%d", baseResponse.result)

        }

        override fun doOnError(e: Throwable) {
            e.printStackTrace()
            LogUtils.df("TrackManager", "reportLiveInterrupt  ,result=%s", e.message)
        }
    }

    /**
     * Logging-only callback for reportLiveSendOffer; it keeps no state, so a new instance is
     * created for each request.
     */
    class SendOfferCallback : ActionSubscriber<BaseResponse>() {
        public override fun doOnNext(baseResponse: BaseResponse) {
            LogUtils.df("TrackManager", "reportLiveInterrupt  ,result=%d", baseResponse.result)

        }

        override fun doOnError(e: Throwable) {
            e.printStackTrace()
            LogUtils.df("TrackManager", "reportLiveInterrupt  ,result=%s", e.message)
        }
    }

    /**
     * Logging-only callback for reportLiveDatachannelStart.
     */
    class DatachannelStartCallback : ActionSubscriber<BaseResponse>() {
        public override fun doOnNext(baseResponse: BaseResponse) {
            LogUtils.df("TrackManager", "reportLiveInterrupt  ,result=%d", baseResponse.result)

        }

        override fun doOnError(e: Throwable) {
            e.printStackTrace()
            LogUtils.df("TrackManager", "reportLiveInterrupt  ,result=%s", e.message)
        }
    }

    /**
     * Logging-only callback for reportLiveDatachannelSuccess.
     */
    class DatachannelSuccessCallback : ActionSubscriber<BaseResponse>() {
        public override fun doOnNext(baseResponse: BaseResponse) {
            LogUtils.df("TrackManager", "reportLiveInterrupt  ,result=%d", baseResponse.result)

        }

        override fun doOnError(e: Throwable) {
            e.printStackTrace()
            LogUtils.df("TrackManager", "reportLiveInterrupt  ,result=%s", e.message)
        }
    }

    /**
     * Logging-only callback for reportLiveWebsocketConnected.
     */
    class WebsocketConnectedCallback : ActionSubscriber<BaseResponse>() {
        public override fun doOnNext(baseResponse: BaseResponse) {
            LogUtils.df("TrackManager", "reportLiveInterrupt  ,result=%d", baseResponse.result)

        }

        override fun doOnError(e: Throwable) {
            e.printStackTrace()
            LogUtils.df("TrackManager", "reportLiveInterrupt  ,result=%s", e.message)
        }
    }

    /**
     * Logging-only callback for reportLiveWebsocketStart.
     */
    class WebsocketStartCallback : ActionSubscriber<BaseResponse>() {
        public override fun doOnNext(baseResponse: BaseResponse) {
            LogUtils.df("TrackManager", "reportLiveInterrupt  ,result=%d", baseResponse.result)

        }

        override fun doOnError(e: Throwable) {
            e.printStackTrace()
            LogUtils.df("TrackManager", "reportLiveInterrupt  ,result=%s", e.message)
        }
    }

    /**
     * Logging-only callback for reportLiveInterrupt; the result is the BaseResponse result code
     * formatted with %d.
     */
    class LiveInterruptCallback : ActionSubscriber<BaseResponse>() {
        public override fun doOnNext(baseResponse: BaseResponse) {
            LogUtils.df("TrackManager", "reportLiveInterrupt  ,result=%d", baseResponse.result)
        }

        override fun doOnError(e: Throwable) {
            e.printStackTrace()
            LogUtils.df("TrackManager", "reportLiveInterrupt  ,result=%s", e.message)
        }
    }

    /**
     * Logging-only callback for reportLiveStop.
     */
    class LiveStopCallback : ActionSubscriber<BaseResponse>() {
        public override fun doOnNext(baseResponse: BaseResponse) {
            LogUtils.df("TrackManager", "reportLiveStop  ,result=%d", baseResponse.result)
        }

        override fun doOnError(e: Throwable) {
            e.printStackTrace()
            LogUtils.df("TrackManager", "reportLiveStop  ,result=%s", e.message)
        }
    }

    /**
     * Logging-only callback for reportLiveStart.
     */
    class LiveStartCallback : ActionSubscriber<BaseResponse>() {
        public override fun doOnNext(baseResponse: BaseResponse) {
            LogUtils.df("TrackManager", "reportLiveStart  ,result=%d", baseResponse.result)
        }

        override fun doOnError(e: Throwable) {
            e.printStackTrace()
            LogUtils.df("TrackManager", "reportLiveStart  ,result=%s", e.message)
        }
    }

    /**
     * Logging-only callback for reportLiveSuccess.
     */
    class LiveSuccessCallback : ActionSubscriber<BaseResponse>() {
        public override fun doOnNext(baseResponse: BaseResponse) {
            LogUtils.df("TrackManager", "reportLiveSuccess  ,result=%d", baseResponse.result)
        }

        override fun doOnError(e: Throwable) {
            e.printStackTrace()
            LogUtils.df("TrackManager", "reportLiveSuccess  ,result=%s", e.message)
        }
    }

    /**
     * Logging-only callback for reportLiveFail.
     */
    class LiveFailCallback : ActionSubscriber<BaseResponse>() {
        public override fun doOnNext(baseResponse: BaseResponse) {
            LogUtils.df("TrackManager", "reportLiveFail  ,result=%d", baseResponse.result)
        }

        override fun doOnError(e: Throwable) {
            e.printStackTrace()
            LogUtils.df("TrackManager", "reportLiveFail  ,result=%s", e.message)
        }
    }

    /**
     * Logging-only callback for reportSdcardLiveInterrupt.
     */
    class SdcardLiveInterruptCallback : ActionSubscriber<BaseResponse>() {
        public override fun doOnNext(baseResponse: BaseResponse) {
            LogUtils.df("TrackManager", "reportLiveInterrupt  ,result=%d", baseResponse.result)
        }

        override fun doOnError(e: Throwable) {
            e.printStackTrace()
            LogUtils.df("TrackManager", "reportLiveInterrupt  ,result=%s", e.message)
        }
    }

    /**
     * Logging-only callback for reportSdcardLiveStop.
     */
    class SdcardLiveStopCallback : ActionSubscriber<BaseResponse>() {
        public override fun doOnNext(baseResponse: BaseResponse) {
            LogUtils.df("TrackManager", "reportSdcardLiveStop  ,result=%d", baseResponse.result)
        }

        override fun doOnError(e: Throwable) {
            e.printStackTrace()
            LogUtils.df("TrackManager", "reportSdcardLiveStop  ,result=%s", e.message)
        }
    }

    /**
     * Logging-only callback for reportSdcardLiveStart.
     */
    class SdcardLiveStartCallback : ActionSubscriber<BaseResponse>() {
        public override fun doOnNext(baseResponse: BaseResponse) {
            LogUtils.df("TrackManager", "reportLiveStart  ,result=%d", baseResponse.result)
        }

        override fun doOnError(e: Throwable) {
            e.printStackTrace()
            LogUtils.df("TrackManager", "reportLiveStart  ,result=%s", e.message)
        }
    }

    /**
     * Logging-only callback for reportSdcardLiveSuccess.
     */
    class SdcardLiveSuccessCallback : ActionSubscriber<BaseResponse>() {
        public override fun doOnNext(baseResponse: BaseResponse) {
            LogUtils.df("TrackManager", "reportLiveSuccess  ,result=%d", baseResponse.result)
        }

        override fun doOnError(e: Throwable) {
            e.printStackTrace()
            LogUtils.df("TrackManager", "reportLiveSuccess  ,result=%s", e.message)
        }
    }

    /**
     * Logging-only callback for reportSdcardLiveFail.
     */
    class SdcardLiveFailCallback : ActionSubscriber<BaseResponse>() {
        public override fun doOnNext(baseResponse: BaseResponse) {
            LogUtils.df("TrackManager", "reportLiveFail  ,result=%d", baseResponse.result)
        }

        override fun doOnError(e: Throwable) {
            e.printStackTrace()
            LogUtils.df("TrackManager", "reportLiveFail  ,result=%s", e.message)
        }
    }

    /**
     * Holds the push entry so that its msgId is logged next to the server result or the error
     * message.
     */
    class ReceiverPushCallback(private val entry: ReportPushEntry) : ActionSubscriber<BaseResponse>() {
        public override fun doOnNext(baseResponse: BaseResponse) {
            LogUtils.df("TrackManager", "report push msgId=%s ,result=%d",entry.msgId, baseResponse.result)
        }

        override fun doOnError(e: Throwable) {
            e.printStackTrace()
            LogUtils.df("TrackManager", "report push msgId=%s ,result=%s",entry.msgId, e.message)
        }
    }

}
