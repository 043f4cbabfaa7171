/*
 * Forwards FlutterBoost events to a Receiver only when the event key equals this listener's
 * non-empty key, substituting an empty map for a null payload.
 */
package com.ai.addxbase

import com.belvovia.common.utils.LogUtils

class FlutterEventListener(private val key:String, private val listener: GlobalSwap.FlutterPageHandle.Receiver): com.idlefish.flutterboost.EventListener {
    override fun onEvent(localKey: String?, eventValue: MutableMap<String, Any>?) {
        LogUtils.d("FlutterOption", "localKey:$localKey , key:$key")
        if ( key.isNotEmpty() && key == localKey) {
            listener.onReceive(eventValue ?: mutableMapOf())
        }
    }
}
