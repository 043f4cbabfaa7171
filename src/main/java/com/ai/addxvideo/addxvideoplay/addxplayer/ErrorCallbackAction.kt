/*
 * Turns an Rx error into a ResultCallback error. Whatever the type, the callback receives the
 * fixed code -10000000 and the throwable's toString().
 */
package com.ai.addxvideo.addxvideoplay.addxplayer

import com.a4x.player.ResultCallback
import rx.functions.Action1

class ErrorCallbackAction(private val type: Int, private val callback: ResultCallback?): Action1<Throwable> {
    override fun call(throwable: Throwable) {
        when (type) {
            else -> callback?.onError(- 10000000, throwable.toString())
        }
    }
}
