/*
 * Runs as a WorkManager job that uploads stored Bluetooth bind-failure information as an analytics
 * event. The stored info is combined with base and event segmentation and sent as one blocking
 * request, which is allowed because doWork runs off the main thread. The stored info is cleared
 * only after the server confirms it. Any other outcome asks WorkManager to retry, so the data
 * stays stored for the next attempt.
 */
package com.ai.addxbase

import android.content.Context
import android.util.Pair
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.settings.AppPreferences
import analytics.Analytics
import com.belvovia.common.utils.LogUtils
import com.ai.addx.model.response.BaseResponse
import com.ai.addxbase.contentprovider.MyApp
import com.ai.addxnet.Request
import com.alibaba.fastjson.JSON
import events.AnalyticsEvents
import retrofit2.Response

class UpLoadBleLogWorker(val context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
    override fun doWork(): Result {
        // If nothing is stored there is nothing to report, so the job finishes as a success
        // without making a request.
        val set = AppPreferences.getInstance(MyApp.getInstance()).bindErrorInfo
            ?: return Result.success()
        val map = Analytics.getBaseSegmentation()
        val event: Pair<String, String> = AnalyticsEvents.BINDREPORT.BINDREPORT_BIND_FAILED_ERROR_LOG
        map.putAll(
            AnalyticsEvents.get()
                .getSegmentation(event)
        )
        // The stored info is put into the map under one key, alongside the event's segmentation
        // fields.
        map["bindErrorInfoList"] = set
        try {
            LogUtils.e("GlobalWorkManager", "report bind error info " + JSON.toJSONString(map))
            val r: Response<BaseResponse> = Request.get().reportLocalEvent(map).execute()
            if (r.isSuccessful) {
                val body = r.body()
                // The stored info is cleared only if the HTTP call succeeded and the body's result
                // is 0; a non-zero result leaves it stored.
                if (body != null && body.result == 0) {
                    AppPreferences.getInstance(MyApp.getInstance()).bindErrorInfo = null
                    LogUtils.e("GlobalWorkManager", "report bind error info success")
                    return Result.success()
                }
            }
        } catch (e: Exception) {
            // any failure falls through to a retry
        }
        // This is reached after an HTTP failure, a rejected body or an exception, and the retry
        // makes WorkManager run the job again later.
        return Result.retry()
    }
}
