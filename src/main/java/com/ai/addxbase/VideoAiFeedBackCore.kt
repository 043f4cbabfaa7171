/*
 * Sends video AI feedback to the server and reads back the feedback already stored for a video.
 * Both requests take a LibraryFeedbackEntry keyed by trace id, serial number and feedback type.
 * Both run on the IO scheduler and deliver their result to the callback on the main thread. Their
 * subscriptions are kept together so that cleared() can cancel any request still in flight.
 */
package com.ai.addxbase

import com.ai.addx.model.request.LibraryFeedbackEntry
import com.ai.addx.model.response.BaseResponse
import com.ai.addx.model.response.LibraryFeedbackData
import com.ai.addx.model.response.LibraryFeedbackResponse
import com.ai.addxnet.ApiClient
import com.ai.addxnet.HttpSubscriber
import kotlin.LazyThreadSafetyMode
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

class VideoAiFeedBackCore {
    private val subscriptions = CompositeSubscription()

    fun cleared() {
        subscriptions.clear()
    }

    /**
     * The codes are sent as given, and a null remark or feedbackType is passed straight into the
     * entry.
     */
    fun commitVideoFeedback(
            serialNumber: String,
            traceId: String,
            reasionCode: List<Int>,
            remark: String?,
            feedbackType: String?,
            callBack: ResponseCallback<String?>,
        ) {
        val entry = LibraryFeedbackEntry()
        entry.traceId = traceId
        entry.codes = reasionCode
        entry.remark = remark
        entry.feedbackType = feedbackType
        entry.serialNumber = serialNumber
        // The current account's user id is added to every submission; the fetch request does not
        // send it.
        entry.userId = AccountManager.getInstance().userId
        val subscription = ApiClient.getInstance()
                .uploadFeedbackInfo(entry)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpSubscriber<BaseResponse>() {

                    override fun doOnError(code: Int, msg: String) {
                        callBack.onError(code, msg)
                    }

                    override fun doOnNext(baseResponse: BaseResponse) {
                        // Any non-negative result counts as success, and the callback gets an
                        // empty string as its data because this response carries none.
                        if (baseResponse.result >= 0) {
                            callBack.onSuccess(baseResponse.result, baseResponse.msg, "")
                        } else {
                            callBack.onError(baseResponse.result, baseResponse.msg)
                        }
                    }

                })
        subscriptions.add(subscription)
    }

    fun fetchVideoFeedbackList(
            serialNumber: String, traceId: String,
            feedbackType: String?, callBack: ResponseCallback<LibraryFeedbackData?>,
        ) {
        val entry = LibraryFeedbackEntry()
        entry.traceId = traceId
        entry.feedbackType = feedbackType
        entry.serialNumber = serialNumber
        val subscription = ApiClient.getInstance()
                .getLibraryFeedback(entry)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpSubscriber<LibraryFeedbackResponse>() {

                    // This overrides the Throwable form of the error hook and reports -1 with the
                    // exception's text instead of a server code.
                    override fun doOnError(e: Throwable) {
                        callBack.onError(-1, e.toString())
                    }

                    override fun doOnNext(baseResponse: LibraryFeedbackResponse) {
                        // When the result is non-negative but data is null, neither callback is
                        // called.
                        if (baseResponse.result >= 0) {
                            if (baseResponse.data != null) {
                                callBack.onSuccess(baseResponse.result, baseResponse.msg, baseResponse.data)
                            }
                        } else {
                            callBack.onError(baseResponse.result, baseResponse.msg)
                        }
                    }

                })
        subscriptions.add(subscription)
    }

    companion object {
        /**
         * A single shared instance is created lazily under a lock.
         */
        val sInstance: VideoAiFeedBackCore by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            VideoAiFeedBackCore()
        }

        /** The shared instance, for callers that write Companion.getSInstance(). */
        @JvmName("sharedInstance")
        fun getSInstance(): VideoAiFeedBackCore = sInstance
    }

}
