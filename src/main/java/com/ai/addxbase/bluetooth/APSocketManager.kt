/*
 * Sends request messages to a device over a local websocket, joining the device's access-point
 * Wi-Fi first when neither the socket is connected nor the phone is already on that network.
 * sendMessage registers the caller's callback in a map keyed by the request, schedules a timeout
 * on the main handler, and then either sends directly through sendMessageToSocket or hands off to
 * WifiOprater with an ApConnectListener. sendMessageToSocket subscribes to LocalWebSocketClient
 * for the response type and, when login is required, sends a login message before the request.
 * Every outcome (response, timeout, disconnect, cancel) goes through callbackMessages to
 * handleCallbackMessages on the main thread, which notifies the callback at most once and then
 * cancels the timeout, unsubscribes and drops the map entry.
 */
package com.ai.addxbase.bluetooth

import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.util.Log
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.NetworkUtils
import com.ai.addxbase.AccountManager
import com.ai.addxbase.bluetooth.request.APSetWifiMessage
import com.ai.addxbase.bluetooth.request.BaseRequestData
import com.ai.addxbase.bluetooth.response.APLoginMessage
import com.ai.addxbase.bluetooth.response.BaseResponseData
import com.ai.addxbase.contentprovider.MyApp
import com.alibaba.fastjson.JSON

class APSocketManager private constructor() {

    private val wifiOprater: Lazy<WifiOprater> = lazy {
        WifiOprater.getInstance()
    }


    /**
     * Main-looper handler used both for the per-request timeout runnables and for moving callback
     * delivery onto the main thread.
     */
    private var handler: Handler = Handler(Looper.getMainLooper())

    /**
     * Keyed through BaseRequestData's equals/hashCode, so registering a request equal to a pending
     * one replaces the earlier callback.
     */
    private var callbacks: HashMap<BaseRequestData, MessageCallbackInfo> = hashMapOf()


    /**
     * Keeps the config with the callback so completion can find and remove the request's timeout
     * runnable.
     */
    class MessageCallbackInfo(
        calback: Callback,
        config: SocketMessageConfig
    ) {
        var calback: Callback = calback
        var config: SocketMessageConfig = config
    }


    /**
     * Only onSuccessMessage must be implemented; failures and cancels are ignored unless
     * overridden.
     */
    abstract class Callback() {
        open fun onFailed(requestData: BaseRequestData, message: Message) {}

        abstract fun onSuccessMessage(result: BaseResponseData, message: String)

        open fun onUserCacncel(data: BaseResponseData, msg: String) {}
    }

    enum class Message {
        TIME_OUT, AP_DISCONNECTED, SOCKET_DISCONNECT, USER_CANCELED, SOCKET_RECEIVE_MESSAGE,
    }


    /**
     * Returns false when the request is unknown or already finished, which keeps each outcome from
     * being delivered twice.
     */
    private fun handleCallbackMessages(
        data: BaseRequestData,
        message: Message,
        msg: String?,
        result: BaseResponseData?
    ): Boolean {
        LogUtils.d(
            "APSocketManager",
            "callbackMessages  " + data.hashCode() + " " + message.toString() + " containsKey " + callbacks.containsKey(
                data
            )
        )
        if (!callbacks.containsKey(data)) {
            return false
        }
        LogUtils.d("APSocketManager", "requestData " + data.messageType + "  message " + message)
        when (message) {
            Message.TIME_OUT -> {
                callbacks[data]?.calback?.onFailed(data, Message.TIME_OUT)
            }
            Message.AP_DISCONNECTED -> {
                callbacks[data]?.calback?.onFailed(data, Message.AP_DISCONNECTED)
            }
            Message.SOCKET_DISCONNECT -> {
                callbacks[data]?.calback?.onFailed(data, Message.SOCKET_DISCONNECT)
            }
            // Cancels made through CancellableRequest pass no msg or result, so this branch then
            // skips the callback but still cleans up below.
            Message.USER_CANCELED -> {
                if (msg != null && result != null) {
                    callbacks[data]?.calback?.onUserCacncel(result, msg)
                }
            }
            Message.SOCKET_RECEIVE_MESSAGE -> {
                if (msg != null && result != null) {
                    callbacks[data]?.calback?.onSuccessMessage(result, msg)
                }
            }
            else -> {

            }
        }
        // Cleanup runs for every reason, so a response stops its timeout and a timeout leaves no
        // subscription behind.
        callbacks[data]?.config?.timeOutRunnable?.let { handler.removeCallbacks(it) }
        LocalWebSocketClient.INSTANCE.unSubscribe(data)
        val value = callbacks.remove(data)
        LogUtils.d("APSocketManager", "remove callback " + data.messageType)
        return value != null
    }

    fun sendMessageToSocket(data: BaseRequestData, config: SocketMessageConfig) {
        val instance = LocalWebSocketClient.INSTANCE
        // Shared by the subscription below, limiting socket reconnects after a close to two per
        // call.
        var count = 0
        instance.subscribe(
            data,
            data.messageType!!,
            object : LocalWebSocketClient.Callback<BaseResponseData>() {
                override fun onClose() {
                    if (count < 2) {
                        count++
                        instance.reConnect()
                    }
                }

                // With dependLogin, opening the socket sends the login first and the request goes
                // out from the login subscription on success.
                override fun onOpen() {
                    if (config.dependLogin) {
                        instance.sendLoginMessage()
                    } else {
                        instance.sendMessage(data)
                    }
                }

                override fun onSuccessMessage(result: BaseResponseData, message: String) {
                    callbackMessages(data, Message.SOCKET_RECEIVE_MESSAGE, message, result)
                }
            })
        if (config.dependLogin) {
            // When not yet logged in for config.userSN, the request is sent only after a
            // successful login reply, following the client reset.
            if (!instance.isLogined(config.userSN)) {

                instance.subscribe(
                    data,
                    APRequestKey.REQUEST_LOGIN.nameValue,
                    object : LocalWebSocketClient.Callback<BaseResponseData>() {
                        override fun onSuccessMessage(result: BaseResponseData, message: String) {
                            LogUtils.d("APSocketManager", "sendMessage onLogin Message")
                            if (result.isSuccess) {
                                instance.sendMessage(data)
                            } else {
                                LogUtils.e(
                                    "APSocketManager",
                                    "callback login failed message : $message"
                                )
                                // A failed login is reported as a received message carrying the
                                // failed result, so the caller sees it through onSuccessMessage.
                                callbackMessages(
                                    data,
                                    Message.SOCKET_RECEIVE_MESSAGE,
                                    message,
                                    result
                                )
                            }
                        }
                    })
                instance.resetClient()
                return
            }
            instance.sendMessage(data)
        } else {
            LogUtils.d("APSocketManager", "sendMessage 10")
            // When not connected, resetting the client leads to onOpen above, which sends the
            // request.
            if (instance.isConnected()) {
                instance.sendMessage(data)
            } else {
                instance.resetClient()
            }
        }
    }


    /**
     * Login carries the current account's user id and clears dependLogin so the login request does
     * not wait on another login.
     */
    fun sendLoginMessage(config: SocketMessageConfig, calback: Callback): CancellableRequest {
        val loginMessage = APLoginMessage()
        loginMessage.uid = "" + AccountManager.getInstance().userId
        config.dependLogin = false
        return sendMessage(loginMessage, config, calback)
    }

    fun isSSIDSameOne(apSSID: String): Boolean {
        if (apSSID.length > 0) {
            val wifiInfo = NetworkUtils.getWifiInfo(MyApp.getInstance())
            // Android reports the SSID wrapped in double quotes, so apSSID "Cam1" matches a
            // reported value of "\"Cam1\""; an empty apSSID always gives false.
            if (wifiInfo?.ssid == "\"" + apSSID + "\"") {
                return true
            }
        }
        return false
    }


    fun sendMessage(
        message: BaseRequestData,
        config: SocketMessageConfig,
        calback: Callback
    ): CancellableRequest {
        LogUtils.e("APSocketManager", "sendMessage STACK :::   " + Log.getStackTraceString(Throwable()))
        // These checks throw IllegalArgumentException before any callback or timeout is
        // registered.
        require(!config.serialNumber.isNullOrEmpty()) { "config.serialNumber not exist" }
        require(!config.userSN.isNullOrEmpty()) { "config.userSN not exist" }
        require(!config.ssid.isNullOrEmpty()) { "config.ssid not exist" }

        // A runnable already on the config is reused; otherwise an ApDelayedTask for this message
        // is attached.
        if (config.timeOutRunnable == null)
            config.timeOutRunnable = ApDelayedTask(0, this, message)

        // Registered before sending so a quick reply or timeout finds its entry.
        callbacks[message] = MessageCallbackInfo(calback, config)

        val instance = LocalWebSocketClient.INSTANCE
        // config.timeOut is used as a delay in milliseconds from now.
        handler.postDelayed(config.timeOutRunnable!!, config.timeOut.toLong())
        LogUtils.d(
            "APSocketManager",
            "sendMessage " + message.hashCode() + " " + message.messageType
        )
        LocalWebSocketClient.INSTANCE
            .resetConnectInfoIfNeed(config.userSN, config.serialNumber)
        // Three paths: send on an open socket, send when already on the device's Wi-Fi, or join
        // that Wi-Fi first through ApConnectListener.
        if (instance.isConnected()) {
            LogUtils.d("APSocketManager", "socket isConnected call sendMessageToSocket")
            sendMessageToSocket(message, config)
        } else if (isSSIDSameOne(config.ssid)) {
            LogUtils.d("APSocketManager", "isSSIDSameOne true dependLogin " + config.dependLogin)
            sendMessageToSocket(message, config)
        } else {
            LogUtils.d("APSocketManager", "toConnectWifi")
            val connectListener =
                ApConnectListener(config, this, message, instance)


            wifiOprater.value.connect(
                config.connectWifiWithBSSID,
                config.ssid,
                config.password ?: "",
                connectListener
            )
        }



        // Cancel returns false when called on the main thread after the request has finished; off
        // the main thread it always returns true.
        return CancellableRequest {
            callbackMessages(message, Message.USER_CANCELED)
        }
    }

    // Delivers the callback on the main thread, posting to it when called from another thread
    private fun callbackMessages(
        data: BaseRequestData,
        message: Message,
        msg: String? = null,
        result: BaseResponseData? = null
    ): Boolean {
        // Off the main thread the work is posted and true is returned at once, whether or not the
        // request is still pending.
        if (Looper.myLooper() !== Looper.getMainLooper()) {
            handler.post {
                handleCallbackMessages(data, message, msg, result)
            }
            return true
        }

        return handleCallbackMessages(data, message, msg, result)
    }

    /**
     * Wraps the cancel action so callers can end a pending request without access to the manager.
     */
    class CancellableRequest constructor(function: () -> Boolean) {
        private var cancelFunction: () -> Boolean = function

        fun cancel(): Boolean {
            return cancelFunction.invoke()
        }
    }

    companion object {
        /**
         * Single shared manager; the companion helpers send through it.
         */
        val INSTANCE: APSocketManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            APSocketManager()
        }

        /**
         * Ends the pending request with the given reason (timeout, disconnect, cancel).
         */
        @JvmStatic
        fun cancelMessage(manager: APSocketManager, request: BaseRequestData, message: Message) {
            // Goes through the main-thread check, so it is safe to call from any thread.
            manager.callbackMessages(request, message)
        }

        /**
         * Delivers a request's outcome on the current (main) thread.
         */
        @JvmStatic
        fun dispatchCallback(manager: APSocketManager, request: BaseRequestData, message: Message, msg: String?, result: BaseResponseData?) {
            // Skips the thread hop and ignores the completion result, unlike cancelMessage.
            manager.handleCallbackMessages(request, message, msg, result)
        }

        fun sendMessage(
            message: BaseRequestData,
            config: SocketMessageConfig,
            calback: Callback
        ): CancellableRequest =
            INSTANCE.sendMessage(message, config, calback)


        fun sendQueryErrorInfoMessage(
            config: SocketMessageConfig,
            calback: Callback
        ): CancellableRequest {
            val message =
                BaseRequestData(APRequestKey.REQUEST_GET_BIND_ERR)
            // The error query is sent without logging in first.
            config.dependLogin = false
            return sendMessage(message, config, calback)
        }

        fun sendSetWifiMessage(
            json: String,
            config: SocketMessageConfig,
            calback: Callback
        ): CancellableRequest {
            // Uses fastjson's mutable backing map so "n" and "p" can be replaced in place; a
            // missing key becomes the text "null" before encoding.
            val _params = JSON.parseObject(json).innerMap
            val ssid = "${_params["n"]}"
            val password = "${_params["p"]}"
            // Sent as UTF-8 Base64 without line breaks, so an SSID "abc" goes out as "YWJj".
            _params["n"] = Base64.encodeToString(
                ssid.toByteArray(charset("UTF-8")),
                Base64.NO_WRAP
            )
            _params["p"] = Base64.encodeToString(
                password.toByteArray(charset("UTF-8")),
                Base64.NO_WRAP
            )
            val message = APSetWifiMessage(_params)
            // Set-Wifi is also sent without a prior login.
            config.dependLogin = false
            return sendMessage(message, config, calback)
        }
    }


}
