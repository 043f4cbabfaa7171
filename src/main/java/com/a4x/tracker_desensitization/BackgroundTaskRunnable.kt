/*
 * Runs one of three jobs on a worker thread, chosen by runnableType, after casting the five
 * untyped constructor arguments to the types that job expects. Type 0 reports a failed
 * desensitization to its callback, either passing the original data through as a success or
 * reporting the error, depending on the rule set's failOpen setting. Type 1 builds a multipart
 * form with optional text fields plus one file, posts it synchronously with the current account
 * token, and reports the outcome to an UploadCallback. Every other type value forwards all five
 * arguments unchanged to APSocketManager.dispatchCallback. Callers must pass the arguments in
 * exactly the order each branch casts them, or run() throws ClassCastException.
 */
package com.a4x.tracker_desensitization

import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.ResultCallback
import com.ai.addx.model.UserBean
import com.ai.addxbase.AccountManager
import com.ai.addxbase.bluetooth.APSocketManager
import com.ai.addxbase.bluetooth.request.BaseRequestData
import com.ai.addxbase.bluetooth.response.BaseResponseData
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import java.io.File
import java.io.IOException
import java.util.HashMap

/**
 * Runs one of several background tasks, chosen by runnableType, on the given arguments.
 */
class BackgroundTaskRunnable(
    @JvmField val param1: Any?,
    @JvmField val param2: Any?,
    @JvmField val param3: Any?,
    @JvmField val param4: Any?,
    @JvmField val param5: Any?,
    @JvmField val runnableType: Int
) : Runnable {
    
    override fun run() {
        when (runnableType) {
            TYPE_DESENSITIZATION_FAILURE -> {
                // Desensitization failure callback task
                val dataItem = param1 as DesensitizationRuleSet
                val processor = param2 as DefaultDesensitizationProcessor
                val callback = param3 as DesensitizationCallback
                val originalData = param4 as Map<String, Any>
                val exception = param5 as Exception
                
                // With failOpen true, the callback still receives the untouched originalData as a
                // success, so data keeps flowing. With false, the exception and the original data
                // both go to onError.
                if (dataItem.globalSettings.failOpen) {
                    LogUtils.w("DefaultDesensitization", "Desensitization failed, using original data due to failOpen=true")
                    callback.onSuccess(originalData)
                } else {
                    LogUtils.e("DefaultDesensitization", "Desensitization failed, reporting error due to failOpen=false")
                    callback.onError(exception, originalData)
                }
            }

            TYPE_UPLOAD_FILE -> {
                // File upload task
                val filePath = param1 as String
                val dataItem = param2 as HashMap<String, String>?
                val fileType = param3 as String
                val url = param4 as String
                val callback = param5 as ResultCallback.UploadCallback
                
                // Obtain file name
                val file = File.separator
                // dropLastWhile strips trailing empty segments, so "/a/b/log.txt" gives ["", "a",
                // "b", "log.txt"] and fileName "log.txt", while "/a/b/" gives "b".
                val fileItems = filePath.split(file).dropLastWhile { it.isEmpty() }
                val fileName = fileItems.get(fileItems.size - 1)
                val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
                // Parameter splicing
                if (dataItem != null && dataItem.size > 0) {
                    for ((key, value) in dataItem) {
                        builder.addFormDataPart(key, value)
                    }
                }
                LogUtils.d("OkhttpUtils", "upload===filePath=====" + filePath + "====fileName:" + fileName)
                // The file always goes under the form field "log". A fileType string that cannot
                // be parsed becomes a null media type instead of throwing.
                builder.addFormDataPart(
                    "log",
                    fileName,
                    RequestBody.create(
                        fileType.toMediaTypeOrNull(),
                        File(filePath)
                    )
                )
                
                val multipartBody = builder.build()
                val user: UserBean? = AccountManager.getInstance().user
                // With no logged-in user, the Authorization header is sent with an empty value.
                val token = if (user != null) user.token.token else ""
                val request = Request.Builder()
                    .url(url)
                    .header("Authorization", token)
                    .post(multipartBody)
                    .build()
                
                try {
                    // execute() is synchronous, so it blocks whichever thread runs this task until
                    // the server responds or the call fails.
                    val response = ResultCallback.getInstance().okHttpClient.newCall(request).execute()
                    // A non-2xx response is closed and turned into an IOException, so HTTP errors
                    // and network errors both reach the catch below and report false.
                    if (!response.isSuccessful) {
                        response.close()
                        throw IOException("Unexpected code $response")
                    } else {
                        // Success is reported before the body is read. A failure while reading the
                        // body for the log is caught on its own and does not change the reported
                        // result.
                        callback.invoke(true, fileName)
                        try {
                            LogUtils.d("OkhttpUtils", "upload===filePath:" + filePath + "====response.body()====:" + response.body!!.string())
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                    callback.invoke(false, fileName)
                    LogUtils.d("OkhttpUtils", "upload===IOException=====filePath:" + filePath + "====")
                }
            }

            else -> {
                // APSocketManager.dispatchCallback task
                val socketManager = param1 as APSocketManager
                val requestData = param2 as BaseRequestData
                val message = param3 as APSocketManager.Message
                val msgWhat = param4 as String
                val responseData = param5 as BaseResponseData
                
                APSocketManager.dispatchCallback(socketManager, requestData, message, msgWhat, responseData)
            }
        }
    }
    
    companion object {
        /**
         * These are the only named runnableType values; any other number selects the socket
         * dispatch branch.
         */
        const val TYPE_DESENSITIZATION_FAILURE = 0
        const val TYPE_UPLOAD_FILE = 1
    }
}
