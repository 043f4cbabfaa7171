/*
 * Base of the request messages. Every field is filled at construction, so the token must be
 * current before a message is built.
 */
package com.ai.addxbase.bluetooth.request

import android.os.SystemClock

import com.ai.addx.model.JsonBean
import com.ai.addxbase.bluetooth.APRequestKey
import com.ai.addxbase.bluetooth.LocalWebSocketClient

open class BaseRequestData(messageTypeBean: APRequestKey): JsonBean {
    var messageType: String? = messageTypeBean.nameValue       // message type
    var token: String? = LocalWebSocketClient.INSTANCE.mCurrentToken    // server token
    var messageId: String? = "msg-" + SystemClock.elapsedRealtime()   //android手机上消息唯一标识，用于标识一条校验
}
