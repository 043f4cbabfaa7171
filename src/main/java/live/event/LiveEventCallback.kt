/*
 * Logs the outcome of a live-stream report request, with the Int code fixed at construction
 * choosing which report it is and whether the value passed to call is an error or a server
 * response. Codes 1, 4, 6, 8, 10, 12 and 13 cast the value to BaseResponse and write a debug
 * success line. Codes 0, 2, 3, 5, 7, 9 and any other code cast it to Throwable and log it as an
 * error.
 */
package live.event

import com.belvovia.common.utils.LogUtils
import com.ai.addx.model.response.BaseResponse
import rx.functions.Action1

/**
 * Even codes other than 0 and 10 (2 to 8), together with 0, expect a Throwable; odd codes 1 to 9
 * and 10 (and 12, 13) expect a BaseResponse.
 */
class LiveEventCallback<T>(val eventType: Int) : Action1<T> {

    /**
     * Tag shared by every log line of this callback, so entries from all codes can be filtered
     * together.
     */
    private val TAG = "LiveEventManager"

    override fun call(response: T) {
        // Both casts are nullable, so null passes; a value of the other type throws
        // ClassCastException before anything is logged.
        when (eventType) {
            0 -> {
                LogUtils.e(TAG, "reportKeepLiveFailed failed", response as Throwable?)
            }

            1 -> {
                // The cast result is discarded, so this line only checks that the value is a
                // BaseResponse.
                response as BaseResponse?
                LogUtils.d(TAG, "reportLiveError success")
            }

            2 -> {
                LogUtils.e(TAG, "reportLiveError failed", response as Throwable?)
            }

            3 -> {
                LogUtils.e(TAG, "reportGetLiveUrlStatus failed", response as Throwable?)
            }

            4 -> {
                response as BaseResponse?
                LogUtils.d(TAG, "reportPrepareLive success")
            }

            5 -> {
                LogUtils.e(TAG, "reportPrepareLive failed", response as Throwable?)
            }

            6 -> {
                response as BaseResponse?
                LogUtils.d(TAG, "reportLiveTimeOut success")
            }

            7 -> {
                LogUtils.e(TAG, "reportLiveTimeOut failed", response as Throwable?)
            }

            8 -> {
                response as BaseResponse?
                LogUtils.d(TAG, "reportLiveSuccess success")
            }

            9 -> {
                LogUtils.e(TAG, "reportLiveSuccess failed", response as Throwable?)
            }

            10 -> {
                response as BaseResponse?
                LogUtils.d(TAG, "reportEndLive success")
            }

            12 -> {
                response as BaseResponse?
                LogUtils.d(TAG, "reportGetLiveUrlStatus success")
            }

            13 -> {
                response as BaseResponse?
                LogUtils.d(TAG, "reportKeepLiveFailed success")
            }

            else -> {
                // Reached by code 11 and by any code outside 0 to 13, all of which are logged as
                // an end-live failure.
                LogUtils.e(TAG, "reportEndLive failed", response as Throwable?)
            }
        }
    }

}
