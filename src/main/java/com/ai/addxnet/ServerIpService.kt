/*
 * Fetches server IP information either through the shared ApiClient's getServerIp Observable or by
 * a direct blocking HTTPS GET to a given IP address. Callers reach it through a lazily created
 * singleton. The Observable overloads differ only in how the stream is delivered.
 * getServerIPInfoWithIP builds its own OkHttpClient on each call, parses the JSON body with
 * fastjson and returns null when the request fails.
 */
package com.ai.addxnet

import com.ai.addx.model.request.BaseEntry
import com.ai.addx.model.response.ServerIPResponse
import com.alibaba.fastjson.JSON

import subscriber.ActionSubscriber

import java.io.IOException
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.Request

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 服务器IP服务类，提供获取服务器IP信息的功能
 */
class ServerIpService private constructor() {

    companion object {
        @Volatile
        private var instance: ServerIpService? = null

        fun getInstance(): ServerIpService {
            // The volatile read skips the lock once the instance exists, and the second check
            // inside synchronized stops two threads from each creating one.
            return instance ?: synchronized(this) {
                instance ?: ServerIpService().also { instance = it }
            }
        }
    }

    /**
     * 获取服务器IP信息的函数
     * @param entry 请求参数
     * @return 返回包含服务器IP信息的Observable
     */
    fun getServerIPInfo(entry: BaseEntry): Observable<ServerIPResponse> {
        // 调用ApiClient获取服务器IP信息
        return ApiClient.getInstance().getServerIp()
    }


    fun getServerIPInfo(): Observable<ServerIPResponse> {
        // 调用ApiClient获取服务器IP信息
        return ApiClient.getInstance().getServerIp()
    }


    /**
     * using ActionSubscriber observer serverIP data
     */
    fun getServerIPInfo(
        subscriber: ActionSubscriber<ServerIPResponse>,
    ): Subscription {
        // The request runs on the IO scheduler and results reach the subscriber on the Android
        // main thread; the caller unsubscribes through the returned Subscription.
        return ApiClient.getInstance()
            .getServerIp()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .unsubscribeOn(Schedulers.io())
            .subscribe(subscriber)
    }

    /**
     * using specified ip to request ServerIP data
     */
    fun getServerIPInfoWithIP(ipAddress: String): ServerIPResponse? {
        return try {
            val httpsUrl = "https://${ipAddress}/account/getserverip"
            // 创建OkHttpClient
            val okHttpClient = OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .hostnameVerifier(ApiClient.TrustAllHostnameVerifier())
                .sslSocketFactory(
                    ApiClient.createTrustSocketFactory(),
                    ApiClient.TrustAllTrustManager()
                )
                .build()

            val request = Request.Builder().url(httpsUrl).get().build()
            // execute blocks the calling thread, for up to the 10-second timeouts per phase, and
            // use closes the response on every path.
            okHttpClient.newCall(request).execute().use { response ->

            if (response.isSuccessful) {
                val body = response.body?.string()
                // A null or empty body, a non-2xx status and an IOException all yield null, so
                // callers cannot tell them apart.
                if (!body.isNullOrEmpty()) {
                    JSON.parseObject(body, ServerIPResponse::class.java)
                } else {
                    null
                }
            } else {
                null
            }
            }
        } catch (e: IOException) {
            null
        }
    }
}
