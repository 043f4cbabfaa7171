package com.a4x.a4xlibrary

import com.a4x.a4xlibrary.model.request.LibraryOptionRequest
import com.a4x.a4xlibrary.model.request.LibraryOptionRequestBySn
import com.a4x.a4xlibrary.model.response.LibraryStatusResponse
import com.a4x.a4xlibrary.model.response.RecordBean
import app.download.base.DownloadWindowManager
import app.download.base.GroupDownloadListener
import app.download.base.MergeProgressListener
import app.download.base.ShareFinishCallback
import com.ai.addx.model.ZoneBean
import com.ai.addx.model.request.DeleteRecordEntry
import com.ai.addx.model.request.FilterEntry
import com.ai.addx.model.request.SetMarkEntry
import com.ai.addx.model.request.SetReadStatueEntry
import com.ai.addx.model.request.TraceIdEntry
import com.ai.addx.model.response.BaseResponse
import com.ai.addx.model.response.TagBean
import com.ai.addxbase.ResponseCallback
import com.alibaba.fastjson.JSON
import com.belvovia.common.utils.LogUtils
import connect.request.P2PConnectRequest
import record.stats.RecordEventPage
import record.stats.RecordPage
import record.stats.RemovedInfo
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import subscriber.ActionSubscriber

/**
 * The library's requests (events, their videos, marks, deletion, filter options and the SD-card review link)
 * through LibraryApiClient. Results arrive on the main thread: onSuccess with the server's result code, or
 * onError(-1, message) when the request failed.
 */
class LibraryCore private constructor() {
    companion object {
        private const val TAG = "LibraryCore"

        @JvmStatic
        val sInstance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { LibraryCore() }
    }

    /** The camera whose SD card is reviewed over RTC; empty when no review session is open. */
    var serialNumber: String = ""

    // Filter options by serial number ("" for all devices), reused until a refresh is asked for
    private val searchOptions = HashMap<String, TagBean>()

    private val api: LibraryService
        get() = LibraryApiClient.sInstance

    private fun <R, T> request(observable: Observable<R>, callback: ResponseCallback<T>?, data: (R) -> T?): Subscription {
        return observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ActionSubscriber<R>() {
                override fun doOnNext(response: R) {
                    val base = response as? BaseResponse
                    callback?.onSuccess(base?.result ?: 0, base?.msg ?: "", data(response))
                }

                override fun doOnError(e: Throwable) {
                    LogUtils.e(TAG, "request failed: ${e.message}")
                    callback?.onError(-1, e.message)
                }
            })
    }

    fun getEventRecordByFilter(entry: FilterEntry, callback: ResponseCallback<RecordEventPage>): Subscription {
        return request(api.getEventRecordByFilter(entry), callback) { it.data }
    }

    fun getLibraryStatus(entry: FilterEntry, callback: ResponseCallback<LibraryStatusResponse>): Subscription {
        return request(api.getLibraryStatus(entry), callback) { it }
    }

    /** The videos of the event with this key, from the cloud or the SD card. */
    fun getEventDetail(fromSDCard: Boolean, videoEventKey: String?, callback: ResponseCallback<RecordPage>): Subscription {
        val entry = FilterEntry()
        entry.setFromSDCard(fromSDCard)
        entry.setVideoEventKey(videoEventKey)
        return request(api.getEventDetail(entry), callback) { it.data }
    }

    fun getLibraryByTraceId(traceId: String, callback: ResponseCallback<RecordBean>): Subscription {
        return request(api.getLibraryByTraceId(TraceIdEntry(traceId)), callback) { it.data }
    }

    fun deleteRecord(traceIds: List<String>, callback: ResponseCallback<RemovedInfo>): Subscription {
        val entry = DeleteRecordEntry()
        entry.traceIds = ArrayList(traceIds)
        return request(api.deleteRecord(entry), callback) { it.data }
    }

    /**
     * Marks the records of traceIds (comma separated) as read (missing = 0) or unread (missing = 1); the callback
     * gets traceIds back.
     */
    fun setReadStatus(missing: Int, traceIds: String?, callback: ResponseCallback<String>): Subscription {
        val entry = SetReadStatueEntry()
        entry.missing = missing
        entry.traceIds = traceIds.orEmpty().split(",").filter { it.isNotBlank() }
        return request(api.setReadStatus(entry), callback) { traceIds }
    }

    /** Marks the record with this trace id (marked = 1) or takes its mark off (0); the callback gets traceId back. */
    fun setMarkStatus(traceId: String?, marked: Int, callback: ResponseCallback<String>): Subscription {
        val entry = SetMarkEntry()
        entry.traceId = traceId
        entry.marked = marked
        return request(api.setMarkStatus(entry), callback) { traceId }
    }

    /** All activity zones of the user's devices, in one list. */
    fun queryUserActivityZone(callback: ResponseCallback<MutableList<ZoneBean>>): Subscription {
        return request(api.queryUserActivityZone(), callback) { response ->
            response.data?.values?.filterNotNull()?.flatten()?.toMutableList()
        }
    }

    /**
     * The filter options (tags, devices) of one device, or of all devices when serialNumber is empty. A
     * cached answer is handed back at once unless refresh is set.
     */
    fun queryVideoSearchOption(refresh: Boolean, serialNumber: String?, callback: ResponseCallback<TagBean>): Subscription? {
        val key = serialNumber.orEmpty()
        val cached = searchOptions[key]
        if (!refresh && cached != null) {
            callback.onSuccess(0, "", cached)
            return null
        }
        val observable = if (key.isEmpty()) {
            api.queryVideoSearchOption(LibraryOptionRequest(false))
        } else {
            api.queryVideoSearchOptionBySn(LibraryOptionRequestBySn(key, false))
        }
        return request(observable, callback) { response ->
            response.data?.also { if (response.result >= 0) searchOptions[key] = it }
        }
    }

    /** Opens the RTC link to the camera whose SD card is reviewed. */
    fun rtcConnectionOpen(serialNumber: String, callback: ResponseCallback<String>?): Subscription {
        return request(api.openP2PConnection(P2PConnectRequest(listOf(serialNumber))), callback) {
            JSON.toJSONString(it)
        }
    }

    fun rtcConnectionClose(serialNumber: String, callback: ResponseCallback<String>?): Subscription {
        return request(api.closeP2PConnection(P2PConnectRequest(listOf(serialNumber))), callback) {
            JSON.toJSONString(it)
        }
    }

    /**
     * Downloads the files of the records. share false adds them to the library's download batch
     * (whose window shows the progress); share true fetches them in a batch of their own for the
     * share sheet. The listener hears the progress, and at the end the local paths of the files.
     */
    fun downloadSource(records: List<RecordBean>, share: Boolean, listener: MergeProgressListener) {
        val control = if (share) GroupDownloadListener() else DownloadWindowManager.getInstance().downloadControl
        control.setDownloadListener(object : MergeProgressListener {
            override fun onProgress(ratio: Int, total: Int, progress: Float) =
                listener.onProgress(ratio, total, progress)

            override fun onFinish(isSuccessful: Boolean, tsfileList: List<String>?, callback: ShareFinishCallback?) {
                val paths = tsfileList ?: records.map { control.getFileLocalPath(it) }
                LogUtils.d(TAG, "downloadSource finished: $isSuccessful, ${paths.size} files")
                listener.onFinish(isSuccessful, paths, callback)
            }
        })
        control.addTasks(records)
    }
}
