/*
 * Callback that marks data transfer as finished by setting a shared boolean holder to true.
 */
package com.ai.addxbind.devicebind

import kotlin.jvm.internal.Ref

/**
 * 数据传输完成回调类
 */
internal class DataTransferCompleteCallback(private val dataTransferComplete: Ref.BooleanRef) : () -> Unit {
    override fun invoke() {
        dataTransferComplete.element = true
    }
}
