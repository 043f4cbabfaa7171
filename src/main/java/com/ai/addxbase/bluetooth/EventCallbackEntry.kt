package com.ai.addxbase.bluetooth

/**
 * One subscription of LocalWebSocketClient: the message type it listens to and its callback.
 */
class EventCallbackEntry<T> {
    var tag: String? = null
    var event: Any? = null
    lateinit var typedCallback: LocalWebSocketClient.Callback<T>
}
