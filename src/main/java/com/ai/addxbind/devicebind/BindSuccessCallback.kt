/*
 * Callback that records bind success by setting a shared boolean holder to true.
 */
package com.ai.addxbind.devicebind

import kotlin.jvm.internal.Ref

/**
 * 绑定成功回调类
 */
internal class BindSuccessCallback(private val bindSuccess: Ref.BooleanRef) : () -> Unit {
    override fun invoke() {
        bindSuccess.element = true

    }
}
