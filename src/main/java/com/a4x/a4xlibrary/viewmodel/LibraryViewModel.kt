/*
 * Forwards library requests (filter options, record deletion, library status, filtered event
 * records) to the LibraryCore singleton and feedback requests to VideoAiFeedBackCore, then
 * publishes each result into a LiveData field that the UI observes. Most results carry the inputs
 * that produced them, so observers can match a response to its request. Only the filtered-record
 * call keeps shared state: the subscription field tracks its latest request. Clearing the view
 * model also clears the feedback core.
 */
package com.a4x.a4xlibrary.viewmodel

import android.app.Application
import android.util.Pair

import androidx.lifecycle.MutableLiveData

import com.a4x.a4xlibrary.LibraryCore
import com.a4x.a4xlibrary.model.response.LibraryStatusResponse
import com.a4x.a4xlibrary.utils.LibraryTrack
import record.stats.RecordEventPage as EventRecord
import record.stats.RemovedInfo
import com.ai.addx.model.request.FilterEntry
import com.ai.addx.model.response.TagBean
import com.ai.addx.model.response.FeedbackOption
import com.ai.addx.model.response.FeedbackList
import com.ai.addx.model.response.LibraryFeedbackData
import com.ai.addxbase.VideoAiFeedBackCore
import com.ai.addxbase.ResultCallback
import com.ai.addxbase.ResultCallback3
import com.ai.addxbase.mvvm.RxViewModel

import rx.Subscription

class LibraryViewModel(application: Application) : RxViewModel(application) {

    /**
     * Holds the flattened option list, paired with a flag that is true when the response's isFirst
     * is false.
     */
    var mFeedbackData = MutableLiveData<Pair<List<FeedbackOption>, Boolean>>()
    var mFeedBackOtherData = MutableLiveData<String?>()
    var mUploadFeedbackData = MutableLiveData<Boolean>()
    var mFilterTagListData = MutableLiveData<List<String>>()

    /**
     * Holds the page, the caller's condition and the raw status code; on error the page is null
     * but the condition and status still arrive.
     */
    var mFilterRecord =
        MutableLiveData<Triple<EventRecord?, RecordFilterCondition, Int>>()
    /**
     * Only the most recent filtered-record request is kept here; each new call replaces it.
     */
    var subscription: Subscription? = null
    var mLibraryEventRecord = MutableLiveData<Pair<EventRecord?, RecordFilterCondition>>()
    /**
     * Pairs the response with the FilterEntry that asked for it, with null as the response on
     * error.
     */
    var mLibraryStatus = MutableLiveData<Pair<FilterEntry, LibraryStatusResponse?>>()
    var mDeleteVideo = MutableLiveData<RemovedInfo?>()
    var mFilterOptionData = MutableLiveData<TagBean?>()

    fun getFilterOption(refresh: Boolean, mSerialNumber: String) {
        LibraryCore.sInstance
            .queryVideoSearchOption(refresh, mSerialNumber, object : ResultCallback3<TagBean> {
                override fun onError(status: Int, message: String?) {
                    // These callbacks use setValue, which LiveData allows only on the main thread,
                    // while the later methods use postValue.
                    mFilterOptionData.value = null
                }

                override fun onSuccess(status: Int, message: String, out: TagBean?) {
                    // A non-negative status counts as success, even if out is null; a negative
                    // status clears the value just as onError does.
                    if (status >= 0) {
                        mFilterOptionData.value = out
                    } else {
                        mFilterOptionData.value = null
                    }
                }


            })
    }

    /**
     * The ids go through unchanged; observers get the RemovedInfo, or null on any failure.
     */
    fun deleteRecord(entry: List<String>) {

        LibraryCore.sInstance
            .deleteRecord(entry, object : ResultCallback3<RemovedInfo> {
                override fun onError(status: Int, message: String?) {
                    mDeleteVideo.postValue(null)
                }

                override fun onSuccess(status: Int, message: String, out: RemovedInfo?) {

                    when {
                        // A negative status posts null, the same as onError.
                        status < 0 -> {
                            //错误
                            mDeleteVideo.postValue(null)
                        }
                        else -> {
                            mDeleteVideo.postValue(out)
                        }
                    }
                }

            })
    }

    fun getLibraryStatue(filterEntry: FilterEntry) {

        LibraryCore.sInstance
            .getLibraryStatus(filterEntry, object : ResultCallback3<LibraryStatusResponse> {
                override fun onError(status: Int, message: String?) {
                    mLibraryStatus.postValue(Pair(filterEntry, null))
                }

                override fun onSuccess(status: Int, message: String, out: LibraryStatusResponse?) {
                    // Unlike the other callbacks, this one does not check status, so a negative
                    // status still posts out.
                    mLibraryStatus.postValue(Pair(filterEntry, out))
                }

            })

    }

    fun getEventRecordByFilter(
        mFilterEntry: FilterEntry,
        recordFilterCondition: RecordFilterCondition
    ) {
        // The previous request is unsubscribed before the new one starts, so repeated calls do not
        // pile up subscriptions.
        subscription?.unsubscribe()
        subscription = LibraryCore.sInstance
            .getEventRecordByFilter(mFilterEntry, object : ResultCallback3<EventRecord> {
                override fun onError(status: Int, message: String?) {
                    mFilterRecord.postValue(Triple(null, recordFilterCondition, status))
                    // For SD card entries, the status code is also reported on both the error path
                    // and the success path.
                    if (mFilterEntry.isFromSDCard) {
                        reportSDReview(status)
                    }

                }

                override fun onSuccess(status: Int, message: String, out: EventRecord?) {
                    mFilterRecord.postValue(Triple(out, recordFilterCondition, status))
                    if (mFilterEntry.isFromSDCard) {
                        reportSDReview(status)
                    }
                }

            }
            )
    }

    /**
     * 获取反馈列表
     */
    fun loadFeedbackInfo(serialNumber: String, id: String, type: String?) {
        VideoAiFeedBackCore.Companion.getSInstance()
            .fetchVideoFeedbackList(
                serialNumber,
                id,
                type,
                object :
                    ResultCallback<LibraryFeedbackData?>() {
                    override fun doOnSuccess(
                        code: Int,
                        msg: String,
                        data: LibraryFeedbackData?
                    ) {
                        // Flattens the two-level options into one list, with each parent followed
                        // by its children. For example, options [A(a1, a2), B] become [A, a1, a2,
                        // B], and A.code is set to 0.
                        data?.let { it ->
                            val listData: MutableList<FeedbackOption> = ArrayList()
                            data.options?.run {
                                forEach {
                                    listData.add(it)
                                    // The elvis binds tighter than the comparison, so null
                                    // children count as size 0 and leave the parent's code
                                    // untouched.
                                    if (it.childOptions?.size ?: 0 > 0) {
                                        it.code = 0
                                        it.childOptions?.forEach {
                                            listData.add(it)
                                        }
                                    }
                                }
                            }
                            // setValue runs here, so this callback is expected on the main thread.
                            mFeedbackData.value = Pair(listData, !it.isFirst)
                            mFeedBackOtherData.value = it.remark
                        }
                    }


                    // Failures post nothing, so observers keep the previous feedback values.
                    override fun onError(code: Int, msg: String?) {

                    }

                    override fun logoutWhenError(code: Int) {

                    }
                }

            )
    }

    /**
     * Besides the base cleanup, this tells the shared feedback core to clear itself when the view
     * model is discarded.
     */
    public override fun onCleared() {
        super.onCleared()
        VideoAiFeedBackCore.Companion.getSInstance().cleared()
    }


    fun reportSDReview(code: Int) {
        // Sends a tracking event named library_receive_response, with the status code attached.
        LibraryTrack.Builder("library_receive_response").with("code", code).report()
    }


    /**
     * 提交反馈
     */
    fun uploadFeedbackInfo(
        serialNumber: String,
        id: String,
        code: List<Int>,
        otherSuggest: String?,
        type: String? = "video",
    ) {
        // The type defaults to "video"; observers get true on success and false on error, and a
        // logout error posts nothing.
        VideoAiFeedBackCore.Companion.getSInstance()
            .commitVideoFeedback(
                serialNumber,
                id,
                code,
                otherSuggest,
                type,
                object :
                    ResultCallback<String?>() {
                    override fun doOnSuccess(code: Int, msg: String, data: String?) {
                        mUploadFeedbackData.value = true
                    }

                    override fun onError(code: Int, msg: String?) {
                        mUploadFeedbackData.value = false

                    }

                    override fun logoutWhenError(code: Int) {
                    }

                }
            )
    }


    /**
     * A plain holder that the caller fills in and receives back unchanged in mFilterRecord; by
     * default it has an empty timestamp array, isRefresh false and to 0.
     */
    class RecordFilterCondition {
        var timestamp = longArrayOf()
        var isRefresh = false
        var to = 0
    }
}
