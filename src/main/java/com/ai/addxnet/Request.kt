/*
 * Request is a lazily created singleton that implements ApiService2 by forwarding each typed call
 * to ApiClient's mDirectAPI, after ApiClient adds common fields to the entry. Its companion also
 * sends raw JSON requests. A coroutine on the worker dispatcher builds an OkHttp request, runs it
 * blocking, and hands the result to a ResultCallback3 on the main dispatcher. The ApiRequestHandle
 * it returns cancels that coroutine. The shorter overload takes the host and client from
 * ApiClient.
 */
package com.ai.addxnet

import com.ai.addx.model.request.AiEventEntry
import com.ai.addx.model.request.BaseEntry
import com.ai.addx.model.request.FindIconEntry
import com.ai.addx.model.request.PersonDetectEntry
import com.ai.addx.model.request.SNEntry
import com.ai.addx.model.request.SerialNoEntry
import com.ai.addx.model.request.ZoneGetEntry
import com.ai.addx.model.response.AiEventResponse
import com.ai.addx.model.response.BaseResponse
import com.ai.addx.model.response.FindIconResponse
import com.ai.addx.model.response.GetSingleDeviceResponse
import com.ai.addx.model.response.PersonDetectionResponse
import com.ai.addx.model.response.SettingOptionsResponse
import com.ai.addx.model.response.UserConfigResponse
import com.ai.addx.model.response.ZoneGetResponse
import com.ai.addxbase.ApiRequestHandle
import com.ai.addxbase.DispatcherProvider
import com.ai.addxbase.ResultCallback3
import com.alibaba.fastjson.JSON
import java.io.IOException
import java.net.URLEncoder
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody.Companion.toResponseBody

class Request private constructor() : ApiService2 {

    /**
     * Builds a Retrofit error response with status 1000 and an empty body that has no media type.
     */
    fun <T> errorResponse(): retrofit2.Response<T> {
        val response=  retrofit2.Response.error<T>( 1000, "".toResponseBody(null))

        return response
    }

    /**
     * Each typed call has ApiClient fill the entry's common fields first, so the Call it returns
     * carries them. The Call is only created here, and the caller must enqueue or execute it.
     */
    override fun getActivityZone(entry: ZoneGetEntry): retrofit2.Call<ZoneGetResponse> {
        ApiClient.getInstance().wrapBaseEntry(entry)
        return ApiClient.getInstance().mDirectAPI.getActivityZone(entry)
    }

    override fun getSingleDevice(entry: SerialNoEntry): retrofit2.Call<GetSingleDeviceResponse> {
        ApiClient.getInstance().wrapBaseEntry(entry)
        return ApiClient.getInstance().mDirectAPI.getSingleDevice(entry)
    }

    override fun getUserConfig(entry: SerialNoEntry): retrofit2.Call<UserConfigResponse> {
        ApiClient.getInstance().wrapBaseEntry(entry)
        return ApiClient.getInstance().mDirectAPI.getUserConfig(entry)
    }

    override fun loadPersonDetectionDetailInfo(orderEntry: PersonDetectEntry): retrofit2.Call<PersonDetectionResponse> {
        ApiClient.getInstance().wrapBaseEntry(orderEntry)
        return ApiClient.getInstance().mDirectAPI.loadPersonDetectionDetailInfo(orderEntry)
    }

    override fun queryAiEventInfo(entry: AiEventEntry): retrofit2.Call<AiEventResponse> {
        ApiClient.getInstance().wrapBaseEntry(entry)
        return ApiClient.getInstance().mDirectAPI.queryAiEventInfo(entry)
    }

    override fun queryFoundDeviceInfo(entry: FindIconEntry): retrofit2.Call<FindIconResponse> {
        ApiClient.getInstance().wrapBaseEntry(entry)
        return ApiClient.getInstance().mDirectAPI.queryFoundDeviceInfo(entry)
    }

    override fun querySettingOptions(entry: SNEntry): retrofit2.Call<SettingOptionsResponse> {
        ApiClient.getInstance().wrapBaseEntry(entry)
        return ApiClient.getInstance().mDirectAPI.querySettingOptions(entry)
    }

    /**
     * The map goes through insertReportParams rather than wrapBaseEntry before the Call is
     * created.
     */
    override fun reportLocalEvent(entry: Map<String, @JvmSuppressWildcards Any>): retrofit2.Call<BaseResponse> {
        ApiClient.getInstance().insertReportParams(entry)
        return ApiClient.getInstance().mDirectAPI.reportLocalEvent(entry)
    }

    companion object {
        /**
         * With the SYNCHRONIZED lazy mode, concurrent first calls to get() still build a single
         * instance, and the private constructor leaves get() as the only way in.
         */
        private val instance: Request by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { Request() }

        fun get(): Request = instance




    /**
     * Every raw request launches in this one shared scope, and MainScope uses a SupervisorJob, so
     * one failed request does not cancel the others.
     */
    var scope = MainScope()

        fun request(host: String, method: String, body: Map<String, Any>, uri: String,   callback: ResultCallback3<String>, okHttpClient: OkHttpClient): ApiRequestHandle {

        // Runs on the worker dispatcher because execute() below blocks the thread until the
        // response arrives.
        val job1 = scope.launch(DispatcherProvider.worker()) {

            // 请求体 = 公共参数 + 调用方参数
            val reqEntry = BaseEntry()
            ApiClient.getInstance().wrapBaseEntry(reqEntry)
            // Round-tripping the BaseEntry through JSON turns its fields into a mutable map, so
            // caller values can be merged in.
            val headEntry = JSON.parseObject(JSON.toJSONString(reqEntry)).innerMap
            // Caller keys overwrite common fields of the same name.
            headEntry.putAll(body)
            val json = JSON.toJSONString(headEntry)
            val MEDIA_TYPE_JSON = "application/json; charset=utf-8".toMediaType()
            val body2 = json!!.toRequestBody(MEDIA_TYPE_JSON)


            // The method must match "POST" or "GET" exactly. Any other value, such as "post",
            // throws inside the coroutine, outside the IOException handler, so no callback runs.
            val request = when (method) {
                "POST" -> okhttp3.Request.Builder()
                    .url(host+uri)
                    .post(body2)
                    .build()

                "GET" -> {
                    // GET sends only the caller's body as the query string, with values
                    // URL-encoded. The common parameters built above are sent only with POST.
                    val queryParams = body.map { "${it.key}=${URLEncoder.encode(it.value.toString(), "UTF-8")}" }.joinToString("&")
                    val url = "$host$uri?$queryParams"
                    okhttp3.Request.Builder().url(url).build()
                }

                else -> throw IllegalArgumentException("Unsupported HTTP method: $method")
            }

                try {
                  // use closes the response on every path, including the early return.
                  okHttpClient.newCall(request).execute().use { response ->
                    // 判断 Job 是否已被取消
                    if (!isActive) {
                        // Cancelling does not interrupt the blocking call. A request cancelled
                        // while in flight still completes, but its result is dropped here and no
                        // callback fires.
                        return@launch
                    }
                    if (response.isSuccessful) {
                        // The body can be read only once, so it is kept in a local before being
                        // checked.
                        val responseBody = response.body?.string()
                        // A successful status with a null or empty body is reported as an error,
                        // not as success.
                        if (!responseBody.isNullOrEmpty()) {
                            // These child coroutines move the callback to the main dispatcher.
                            // Because they belong to job1, cancelling the handle before they run
                            // also stops them.
                            launch(DispatcherProvider.main()) {
                                callback.onSuccess(
                                    0,
                                    "response.isSuccessful",
                                    responseBody
                                )
                            }
                        }else {
                            launch(DispatcherProvider.main()) {
                                callback.onError(
                                    -10000000, "response body is empty"
                                )
                            }
                        }
                    } else {
                        // Any non-2xx status takes this path, with the status code in the message.
                        launch(DispatcherProvider.main()) {
                            callback.onError(
                                -10000000,
                                "Request failed with status: ${response.code}"
                            )
                        }
                    }
                    }
                } catch (e: IOException) {
                    // Network failures and timeouts arrive as IOException. Every failure path uses
                    // the same code, -10000000, so callers can tell cases apart only by the
                    // message.
                    e.printStackTrace()
                    launch(DispatcherProvider.main()) {
                        callback.onError(
                            -10000000,
                            e.toString()
                        )
                        e.message

                    }
                }

        }

        // ApiRequestHandle is built from a lambda, and the cancel reason names the uri.
        val resultGroup = ApiRequestHandle {
                job1.cancel("cancel request $uri")
        }



        return resultGroup

    }

    @JvmStatic
    fun request(method: String, body: Map<String, Any>, uri: String,   callback: ResultCallback3<String> ): ApiRequestHandle {
            // The base URL and client are read from ApiClient on each call, not cached.
            val baseUrl = ApiClient.getInstance().getmBaseUrl()
            // 获取OkHttpClient
            val okHttpClient = ApiClient.getInstance().okHttpClient
        return request(baseUrl, method, body, uri, callback, okHttpClient)

    }


        }
}
