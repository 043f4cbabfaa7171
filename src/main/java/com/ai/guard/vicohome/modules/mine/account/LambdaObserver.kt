package com.ai.guard.vicohome.modules.mine.account

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter
import kotlin.jvm.internal.Lambda

/**
 * Adapts a ObserverCallback into a LiveData Observer. equals and hashCode follow the wrapped function, so
 * two wrappers of one lambda compare equal.
 */
internal class LambdaObserver(function: ObserverCallback) : Observer<Any?>,
    FunctionAdapter {

    /**
     * Throws ClassCastException if the ObserverCallback is not a Lambda.
     */
    private val function: Lambda<*> = function as Lambda<*>

    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }

    override fun onChanged(value: Any?) {
        (function as ObserverCallback).invoke(value)
    }
}
