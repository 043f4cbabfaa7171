package com.a4x.a4xlibrary

import com.a4x.a4xlibrary.model.request.LibraryOptionRequest
import com.a4x.a4xlibrary.model.request.LibraryOptionRequestBySn
import com.a4x.a4xlibrary.model.response.LibraryDeleteRecordResponse
import com.a4x.a4xlibrary.model.response.LibraryRecordEventResponse
import com.a4x.a4xlibrary.model.response.LibraryRecordResponse
import com.a4x.a4xlibrary.model.response.LibraryStatusResponse
import com.a4x.a4xlibrary.model.response.SingleLibraryResponse
import com.a4x.player.LocalServerPortHelper
import com.belvovia.common.utils.LogUtils
import com.ai.addx.model.request.DeleteRecordEntry
import com.ai.addx.model.request.FilterEntry
import com.ai.addx.model.request.SetMarkEntry
import com.ai.addx.model.request.SetReadStatueEntry
import com.ai.addx.model.request.TraceIdEntry
import com.ai.addx.model.response.BaseResponse
import com.ai.addx.model.response.UserAllAZResponse
import com.ai.addx.model.response.VideoSearchOptionResponse
import com.ai.addxnet.ApiClient
import com.ai.addxnet.UrlChangeListener
import connect.request.P2PConnectRequest
import rx.Observable

class LibraryApiClient : LibraryService {
    companion object {
        /**
         * Created on first access under a lock, so concurrent first callers share one instance,
         * and that instance registers its listeners once.
         */
        val sInstance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { LibraryApiClient() }
    }

    /**
     * This is a var because the URL listener replaces it, and each method reads the field at call
     * time.
     */
    private var apiService: LibraryService

    // Talks to the local server that serves SD card content
    private var sdCardApiService: LibraryService

    init {
        apiService = ApiClient.getInstance().getRetrofit(ApiClient.getInstance().getmBaseUrl())
            .create(LibraryService::class.java)

        // The initial port comes from LocalServerPortHelper when the object is constructed, and
        // later changes arrive through the port listener below.
        sdCardApiService =
            ApiClient.getInstance().getSDCardRetrofit("https://127.0.0.1:${LocalServerPortHelper.sInstance.localPort}")
                .create(LibraryService::class.java)
        // The rebuilt proxy uses whatever getmBaseUrl() returns when the callback runs, and the
        // newUrl argument is not read.
        ApiClient.getInstance().registerUrlChangeCallback(object : UrlChangeListener {
            override fun onUrlChange(newUrl: String) {
                apiService = ApiClient.getInstance().getRetrofit(ApiClient.getInstance().getmBaseUrl())
                    .create(LibraryService::class.java)
            }
        })

        LocalServerPortHelper.sInstance.addLocalServerPortListener(object : LocalServerPortHelper.LocalServerPortListener {
            override fun onUrlChange(newPort: Int) {
                LogUtils.d(
                    "LibraryApiClient",
                    "addLocalServerPortListener 端口变化 $newPort"
                )
                sdCardApiService =
                    ApiClient.getInstance().getSDCardRetrofit("https://127.0.0.1:${newPort}")
                        .create(LibraryService::class.java)
            }
        })
    }

    override fun closeP2PConnection(entry: P2PConnectRequest): Observable<Any?> {
        return sdCardApiService.closeP2PConnection(entry)
    }

    /**
     * This call is remote only, and the entry is handed to wrapBaseEntry before the request is
     * made from it.
     */
    override fun deleteRecord(entry: DeleteRecordEntry): Observable<LibraryDeleteRecordResponse> {
        ApiClient.getInstance().wrapBaseEntry(entry)
        return apiService.deleteRecord(entry)
    }

    override fun getEventDetail(entry: FilterEntry): Observable<LibraryRecordResponse> {
        // If isFromSDCard() is false, the entry is wrapped and sent to the remote service. If it
        // is true, the same entry goes unwrapped to the local server.
        return if (!entry.isFromSDCard()) {
            ApiClient.getInstance().wrapBaseEntry(entry)
            apiService.getEventDetail(entry)
        } else {
            sdCardApiService.getEventDetail(entry)
        }
    }

    override fun getEventRecordByFilter(entry: FilterEntry): Observable<LibraryRecordEventResponse> {
        return if (!entry.isFromSDCard()) {
            ApiClient.getInstance().wrapBaseEntry(entry)
            apiService.getEventRecordByFilter(entry)
        } else {
            sdCardApiService.getEventRecordByFilter(entry)
        }
    }

    override fun getLibraryByTraceId(entry: TraceIdEntry): Observable<SingleLibraryResponse> {
        ApiClient.getInstance().wrapBaseEntry(entry)
        return apiService.getLibraryByTraceId(entry)
    }

    override fun getLibraryStatus(entry: FilterEntry): Observable<LibraryStatusResponse> {
        return if (!entry.isFromSDCard()) {
            ApiClient.getInstance().wrapBaseEntry(entry)
            apiService.getLibraryStatus(entry)
        } else {
            sdCardApiService.getLibraryStatus(entry)
        }
    }

    /**
     * Opening and closing a P2P connection both go to the local server, and neither entry is
     * wrapped.
     */
    override fun openP2PConnection(entry: P2PConnectRequest): Observable<Any?> {
        return sdCardApiService.openP2PConnection(entry)
    }

    /**
     * This call takes no entry, so there is nothing to pass to wrapBaseEntry.
     */
    override fun queryUserActivityZone(): Observable<UserAllAZResponse> {
        return apiService.queryUserActivityZone()
    }

    override fun queryVideoSearchOption(entry: LibraryOptionRequest): Observable<VideoSearchOptionResponse> {
        // LibraryOptionRequest exposes isFromSDCard as a property, but routing follows the same
        // rule as the FilterEntry calls.
        return if (!entry.isFromSDCard) {
            ApiClient.getInstance().wrapBaseEntry(entry)
            apiService.queryVideoSearchOption(entry)
        } else {
            sdCardApiService.queryVideoSearchOption(entry)
        }
    }

    /**
     * The by-serial variant has no SD card branch and always goes remote.
     */
    override fun queryVideoSearchOptionBySn(entry: LibraryOptionRequestBySn): Observable<VideoSearchOptionResponse> {
        ApiClient.getInstance().wrapBaseEntry(entry)
        return apiService.queryVideoSearchOptionBySn(entry)
    }

    override fun setMarkStatus(entry: SetMarkEntry): Observable<BaseResponse> {
        ApiClient.getInstance().wrapBaseEntry(entry)
        return apiService.setMarkStatus(entry)
    }

    override fun setReadStatus(entry: SetReadStatueEntry): Observable<BaseResponse> {
        ApiClient.getInstance().wrapBaseEntry(entry)
        return apiService.setReadStatus(entry)
    }
}
