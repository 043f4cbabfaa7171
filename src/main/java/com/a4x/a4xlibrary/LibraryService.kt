package com.a4x.a4xlibrary

import com.a4x.a4xlibrary.model.request.LibraryOptionRequest
import com.a4x.a4xlibrary.model.request.LibraryOptionRequestBySn
import com.a4x.a4xlibrary.model.response.LibraryDeleteRecordResponse
import com.a4x.a4xlibrary.model.response.LibraryRecordEventResponse
import com.a4x.a4xlibrary.model.response.LibraryRecordResponse
import com.a4x.a4xlibrary.model.response.LibraryStatusResponse
import com.a4x.a4xlibrary.model.response.SingleLibraryResponse
import com.ai.addx.model.request.DeleteRecordEntry
import com.ai.addx.model.request.FilterEntry
import com.ai.addx.model.request.SetMarkEntry
import com.ai.addx.model.request.SetReadStatueEntry
import com.ai.addx.model.request.TraceIdEntry
import com.ai.addx.model.response.BaseResponse
import com.ai.addx.model.response.UserAllAZResponse
import com.ai.addx.model.response.VideoSearchOptionResponse
import connect.request.P2PConnectRequest
import retrofit2.http.Body
import retrofit2.http.POST
import rx.Observable

/**
 * The library's requests: the same paths are served by the cloud and, for SD-card review, by the local agent.
 */
interface LibraryService {
    /** Opens the WebRTC link to the cameras whose SD cards are reviewed (local agent only). */
    @POST("/library/openP2PConnection")
    fun openP2PConnection(@Body entry: P2PConnectRequest): Observable<Any?>

    @POST("/library/closeP2PConnection")
    fun closeP2PConnection(@Body entry: P2PConnectRequest): Observable<Any?>

    @POST("/library/deleteLibraryRecord")
    fun deleteRecord(@Body entry: DeleteRecordEntry): Observable<LibraryDeleteRecordResponse>

    /** The videos of one event (by its videoEventKey). */
    @POST("/library/getEventDetail")
    fun getEventDetail(@Body entry: FilterEntry): Observable<LibraryRecordResponse>

    /** One page of events matching the filter. */
    @POST("/library/getEventRecordByFilter")
    fun getEventRecordByFilter(@Body entry: FilterEntry): Observable<LibraryRecordEventResponse>

    @POST("/library/getLibraryByTraceId")
    fun getLibraryByTraceId(@Body entry: TraceIdEntry): Observable<SingleLibraryResponse>

    /** The days that hold events, for the calendar. */
    @POST("/library/getLibraryStatus")
    fun getLibraryStatus(@Body entry: FilterEntry): Observable<LibraryStatusResponse>

    @POST("/device/queryUserActivityZone")
    fun queryUserActivityZone(): Observable<UserAllAZResponse>

    @POST("/library/queryVideoSearchOption")
    fun queryVideoSearchOption(@Body entry: LibraryOptionRequest): Observable<VideoSearchOptionResponse>

    @POST("/library/queryVideoSearchOptionBySn")
    fun queryVideoSearchOptionBySn(@Body entry: LibraryOptionRequestBySn): Observable<VideoSearchOptionResponse>

    @POST("/library/setMarkStatus")
    fun setMarkStatus(@Body entry: SetMarkEntry): Observable<BaseResponse>

    @POST("/library/setReadStatus")
    fun setReadStatus(@Body entry: SetReadStatueEntry): Observable<BaseResponse>
}
