/*
 * Keeps one shared signalling session with a device in AP mode, built on the A4x player's
 * SignalConnection. It sends JSON requests and routes JSON responses to callbacks.
 * resetConnectInfoIfNeed picks the target device, and resetClient then binds a player for it,
 * attaches the observer and starts AP mode. The observer's state changes set the connected flag
 * and post onOpen or onClose to every subscriber on the main thread. Incoming messages are keyed
 * by their messageType without the "_RESPONSE" suffix and go first to persistent subscribers, then
 * to one-shot listeners; a successful login also stores the token that sendMessage stamps on each
 * request.
 */
package com.ai.addxbase.bluetooth

import android.os.Handler
import android.os.Looper
import com.a4x.player.A4xPlayerManager
import com.a4x.player.Player
import com.a4x.player.SignalConnection
import com.a4x.player.internal.A4xSignal
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.NetStateChangeHelper
import com.ai.addxbase.AccountManager
import com.ai.addxbase.DispatcherProvider
import com.ai.addxbase.bluetooth.request.BaseRequestData
import com.ai.addxbase.bluetooth.response.APLoginMessage
import com.ai.addxbase.bluetooth.response.APSetTimeMessage
import com.ai.addxbase.bluetooth.response.BaseResponseData
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import java.nio.charset.Charset
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LocalWebSocketClient<T : BaseResponseData> private constructor() :
    NetStateChangeHelper.NetStateListener {

    /**
     * State changes are posted through this main-looper handler, so subscribers receive open and
     * close events on the main thread, after the state has already changed.
     */
    private val handler = Handler(Looper.getMainLooper())

    fun getCurrentToken(): String {
        return mCurrentToken ?: ""
    }

    companion object {
        private const val TAG = "LocalWebSocketClient"

        /**
         * The lazy instance is created once under a lock, and because the constructor is private,
         * callers share this instance with T fixed to BaseResponseData.
         */
        @JvmStatic
        val INSTANCE: LocalWebSocketClient<BaseResponseData> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            LocalWebSocketClient<BaseResponseData>()
        }
    }

    /**
     * This flag is set only during the body of resetClient and is cleared again by the observer's
     * state callbacks and by reConnect.
     */
    @Volatile
    private var connecting = false

    /**
     * The token is set only by a successful login response; clearConnectedDatas sets it to ""
     * rather than null, and the isNullOrEmpty checks treat both as not logged in.
     */
    var mCurrentToken: String? = null

    var mUserSn: String? = null
    var mSN: String? = null

    /**
     * The observer is attached to the player's signal connection in resetClient and detached in
     * resetConnectInfoIfNeed when the target device changes.
     */
    var mSignalMsgListener: A4xSignal.SignalObserver

    private var reConnectJob: Job? = null
    private var player: Player? = null
    private var signalConnection: SignalConnection? = null

    /**
     * Holds one-shot listeners keyed by message type without "_RESPONSE"; onMessage empties a
     * key's set after the first matching message.
     */
    private val onceListenerMap: ConcurrentHashMap<String, HashSet<Callback<T>>> = ConcurrentHashMap()
    /**
     * Maps each subscriber to message keys and their callback entries; every read or write locks
     * on this map.
     */
    private val subscriberMap: HashMap<Any, HashMap<String, ArrayList<EventCallbackEntry<T>>>> = HashMap()

    private var connected = false

    fun isConnected(): Boolean {
        return connected
    }

    init {
        ConcurrentLinkedQueue<Any>()
        NetStateChangeHelper.getInstance().addListener(this)
        mSignalMsgListener = object : A4xSignal.SignalObserver {
            override fun onClose(code: Int) {
                LogUtils.d(TAG, "======onClose")
            }

            override fun onMsgRecv(messageBytes: ByteArray, length: Int, isBinary: Boolean) {
                onMessage(messageBytes.decodeToString())
            }

            override fun onState(state: Int) {
                LogUtils.d(TAG, "=======onState, state=$state")
                // The state value is read as an ordinal of SignalConnState: connected opens the
                // session, disconnect or closed tears it down, and any other state is only logged.
                if (A4xSignal.SignalConnState.values()[state] == A4xSignal.SignalConnState.SIGNAL_CONNECTED) {
                    connecting = false
                    onConnected()
                } else if (A4xSignal.SignalConnState.values()[state] == A4xSignal.SignalConnState.SIGNAL_DISCONNECT
                    || state == A4xSignal.SignalConnState.SIGNAL_CLOSED.ordinal
                ) {
                    connecting = false
                    onClose()
                }
            }

            override fun onConnecting(code: Int, reason: String, extra: Int) {
            }
        }
    }

    /**
     * Encodes with the platform default charset; nothing is sent until resetClient has set
     * signalConnection.
     */
    private fun sendRawMessage(message: String) {
        LogUtils.e(TAG, "sendMessageInternal message  $message")

        val defaultCharset = Charset.defaultCharset()
        val byteArray = message.toByteArray(defaultCharset)
        signalConnection?.send(byteArray, byteArray.size, false)
    }

    /**
     * The set is created on first use for the key, and adding the same callback twice keeps only
     * one copy.
     */
    fun addListener(event: String, callback: Callback<T>) {
        LogUtils.d(TAG, "aplist----mOnceListenerMap--addevent-messageTypeKey:" + event)
        if (onceListenerMap[event] == null) {
            onceListenerMap[event] = HashSet<Callback<T>>()
        }
        onceListenerMap[event]?.add(callback)
    }

    fun clearConnectedDatas() {
        connected = false
        mCurrentToken = ""
    }

    fun isConnectSameDevice(userSn: String, sn: String): Boolean {
        return userSn == this.mUserSn && sn == this.mSN
    }

    fun isConnectedAndTokenExist(): Boolean {
        return connected && !mCurrentToken.isNullOrEmpty()
    }

    /**
     * Returns true only if userSn equals the stored mUserSn and a non-empty token exists; a null
     * argument is logged, not rejected.
     */
    fun isLogined(userSn: String?): Boolean {
        if (userSn.isNullOrEmpty()) {
            LogUtils.e(TAG, "isLogined----sn is null")
        }
        LogUtils.e(
            TAG,
            "isLogined----userSn:$userSn---muserSn:${this.mUserSn}---token:${if (mCurrentToken.isNullOrEmpty()) mCurrentToken else "***"}"
        )
        return userSn == this.mUserSn && !mCurrentToken.isNullOrEmpty()
    }

    /**
     * Works like isLogined but compares against the device serial mSN.
     */
    fun isLoginedBySerialNumber(serialNumber: String?): Boolean {
        if (serialNumber.isNullOrEmpty()) {
            LogUtils.e(TAG, "isLogined----sn is null")

        }
        LogUtils.e(
            TAG,
            "isLogined----userSn:$serialNumber---serialNumber:$serialNumber---token:${if (mCurrentToken.isNullOrEmpty()) mCurrentToken else "***"}"
        )

        return serialNumber == this.mSN && !mCurrentToken.isNullOrEmpty()
    }

    /**
     * Session data is cleared before subscribers are notified, so a close handler already sees
     * connected as false and the token as empty.
     */
    fun onClose() {
        clearConnectedDatas()
        webSocketStateChanageCallback("onClose")
    }

    fun onConnected() {
        connected = true;
        webSocketStateChanageCallback("onOpen")

    }

    /**
     * Example: a messageType of "X_RESPONSE" gives the key "X", and a type without the suffix is
     * used unchanged. Any parse or cast failure is only logged, and callbacks that have not yet
     * run are skipped.
     */
    fun onMessage(message: String) {
        try {
            LogUtils.d(TAG, "onMessage message $message")
            val jsonObject: JSONObject = JSON.parseObject(message)
            val type = jsonObject["messageType"]
            val messageTypeKey = type.toString().replace("_RESPONSE", "")

            if (messageTypeKey == APRequestKey.REQUEST_LOGIN.nameValue) {
                val result = jsonObject["result"]
                // On a successful login the token is stored and a set-time request is sent before
                // any callback sees the login response. A missing or non-string token makes the
                // cast throw, which skips every dispatch for this message.
                if (result == "success") {
                    mCurrentToken = jsonObject["token"] as String
                    val setTimeRequestMsg = APSetTimeMessage()
                    val setTimeJsonData: String = JSON.toJSONString(setTimeRequestMsg)
                    sendRawMessage(setTimeJsonData)
                }
            }
            // Callbacks are given a copy taken under the lock and run outside it, so a callback
            // can subscribe or unsubscribe without breaking the iteration.
            synchronized(subscriberMap) {
                subscriberMap.values.map { map -> map.mapValues { ArrayList(it.value) } }
            }.forEach { map ->
                LogUtils.d(TAG, "onMessage message 1 $type")
                LogUtils.d(TAG, "KEY : " + type.toString().replace("_RESPONSE", ""))
                if (map.containsKey(type.toString().replace("_RESPONSE", ""))) {
                    LogUtils.d(TAG, "onMessage message 2")
                    map[type.toString().replace("_RESPONSE", "")]?.let { callbackEntries ->
                        if (callbackEntries.isNotEmpty()) {
                            // The parse class comes from the first entry's callback, and that
                            // single parsed bean goes to every entry under the key, so callbacks
                            // that share a key must expect the same type.
                            val typeCls =
                                APUtils.getTypeClassFromParadigm(callbackEntries[0].typedCallback)
                            val bean =
                                JSON.parseObject(message, typeCls) as T
                            LogUtils.d(TAG, "onMessage message 3 " + typeCls.name)
                            callbackEntries.forEach { eventCallbackEntry ->
                                LogUtils.e(
                                    TAG,
                                    "onMessage message 4 " + JSON.toJSONString(eventCallbackEntry)
                                )

                                eventCallbackEntry.typedCallback.onSuccessMessage(bean, message)
                            }
                        }
                    }
                }
            }
            // Each one-shot callback parses the message with its own type; if one throws, the
            // clear below is skipped.
            onceListenerMap[messageTypeKey]?.apply {
                forEach {
                    LogUtils.d(TAG, "aplist----mOnceListenerMap---callback")
                    val bean = JSON.parseObject(
                        message,
                        APUtils.getTypeClassFromParadigm(it)
                    ) as T?
                    it.onSuccessMessage(bean!!, message)
                }

            }

            // After this message the listeners are gone and must register again to hear the next
            // response of this type.
            onceListenerMap[messageTypeKey]?.clear()
        } catch (exception: Exception) {
            LogUtils.e(TAG, "onMessage message parse failed ${exception.message}    $exception")
        }

    }

    override fun onNetDisconnected() {
        LogUtils.d(TAG, "onNetDisconnected-----")
    }

    override fun onNetConnected(netType: Int) {}

    /**
     * Ignored while resetClient is running. Otherwise it cancels any pending retry and, after one
     * second on a worker thread, restarts AP mode on the current player; this does nothing if no
     * player exists yet.
     */
    fun reConnect() {
        if (connecting) {
            LogUtils.e(TAG, "Socket is connecting , can not reset client")
            return
        }

        LogUtils.d(TAG, "reConnect  mSN  $mSN ")
        reConnectJob?.cancel()
        reConnectJob = GlobalScope.launch(DispatcherProvider.worker()) {
            delay(1000)
            player?.initAPMode(System.getProperty("acmecam.ap.address", "192.168.1.2")!!, AccountManager.getInstance().userId.toString())
        }

        // The flag is cleared at once, without waiting for the delayed job to run.
        connecting = false
    }

    /**
     * Affects only one-shot listeners; subscribers are removed with unSubscribe.
     */
    fun removeListener(event: String, callback: Callback<T>) {
        onceListenerMap[event]?.let { set ->
            set.remove(callback)
        }
    }

    /**
     * Clears the session, gets or creates the player for mSN, attaches the observer to its signal
     * connection and starts AP mode. The connected state arrives later through onState.
     */
    fun resetClient() {
        if (connecting) {
            LogUtils.e(TAG, "Socket is connecting , can not reset client")
            return
        }
        clearConnectedDatas()

        connecting = true

        player = A4xPlayerManager.instance().createOrGetPlayer(mSN)
        LogUtils.d(TAG, "resetClient  mSN  $mSN ")
        signalConnection = player?.signalConnection
        signalConnection?.addListener(mSignalMsgListener)

        player?.initAPMode(System.getProperty("acmecam.ap.address", "192.168.1.2")!!, AccountManager.getInstance().userId.toString())
        connecting = false
    }

    /**
     * When the device changes, the observer is detached from the old connection and the session is
     * cleared before the new identifiers are stored, so the next resetClient binds to the new
     * device.
     */
    fun resetConnectInfoIfNeed(userSn: String, sn: String) {
        if (!isConnectSameDevice(userSn, sn)) {
            LogUtils.d(
                TAG,
                "resetConnectInfoIfNeed request $userSn  $sn  :: current ${this.mUserSn}  ${this.mSN}"
            )
            signalConnection?.removeListener(mSignalMsgListener)
            clearConnectedDatas()
            this.mUserSn = userSn
            this.mSN = sn
        }
    }

    /**
     * The login request carries only the current user id; onMessage handles the reply and stores
     * the token.
     */
    fun sendLoginMessage() {
        val requestMsg = APLoginMessage()
        requestMsg.uid = AccountManager.getInstance().userId.toString()
        val jsonData: String = JSON.toJSONString(requestMsg)
        sendRawMessage(jsonData)
    }

    fun sendMessage(requestData: BaseRequestData) {
        sendMessage(requestData, true)
    }

    /**
     * 发送消息
     * @param needLog 为 true 且未连接时，不发送而是重新连接
     */
    fun sendMessage(requestData: BaseRequestData, needLog: Boolean) {
        // Before login the token is null and is sent that way.
        requestData.token = mCurrentToken
        val jsonData = JSON.toJSONString(requestData)
        // Locking on the instance serialises sends and reconnect attempts that come from different
        // threads.
        synchronized(this@LocalWebSocketClient) {
            LogUtils.d(TAG, "sendMessage $jsonData")

            // If the session is down and needLog is true, the message is dropped and a reconnect
            // starts. If needLog is false, the message is handed to sendRawMessage even when
            // disconnected.
            if (!connected && needLog) {
                LogUtils.d(TAG, "sendMessage not connected")
                if (!connected) {
                    //尝试重新连接
                    LogUtils.d(TAG, "sendMessage not connected , to connect socket")
                    resetClient()
                }
            } else {
                LogUtils.d(TAG, "sendMessage connected , send message immdialay")
                sendRawMessage(jsonData)
            }
        }
    }

    /**
     * @param key 接口类型
     */
    fun subscribe(subscriber: Any, key: String, callback: Callback<T>) {
        // The same callback is stored in both event and typedCallback; onMessage dispatches
        // through typedCallback.
        val callbackEntry = EventCallbackEntry<T>().apply {
            this.tag = key
            this.event = callback
            this.typedCallback = callback
        }
        // Entries are appended without checking for duplicates, so subscribing the same callback
        // twice for one key delivers each message twice.
        synchronized(subscriberMap) {
        val map = subscriberMap[subscriber]
        if (map == null) {
            val map1 = HashMap<String, ArrayList<EventCallbackEntry<T>>>()
            map1[key] = arrayListOf(callbackEntry)
            subscriberMap[subscriber] = map1
        } else if (map[key] == null) {
            map[key] = arrayListOf(callbackEntry)
        } else {
            map[key]!!.add(callbackEntry)
        }
        }
    }

    /**
     * Removes all of the subscriber's keys at once.
     */
    fun unSubscribe(subscriber: Any) {
        synchronized(subscriberMap) { subscriberMap.remove(subscriber) }
    }

    /**
     * Every entry of every subscriber is notified whatever its key: "onClose" posts code 0,
     * "onOpen" posts code 1, and any other state string posts nothing.
     */
    fun webSocketStateChanageCallback(
        state: String
    ) {
        synchronized(subscriberMap) {
            subscriberMap.values.map { map -> map.mapValues { ArrayList(it.value) } }
        }.forEach { map ->
            map.values.forEach { arraylist ->
                arraylist.forEach {
                    when (state) {
                        "onClose" -> {
                            handler.post(SocketEventRunnable(it, 0))
                        }
                        "onOpen" -> {
                            handler.post(SocketEventRunnable(it, 1))
                        }
                    }
                }
            }
        }

    }

    /**
     * Every hook defaults to doing nothing; the class used to parse a message for a callback is
     * obtained from it by APUtils.getTypeClassFromParadigm.
     */
    abstract class Callback<T> {
        open fun onClose() {}
        open fun onFailed() {}
        open fun onOpen() {}
        open fun onSuccessMessage(t: T, message: String) {}
    }

}
