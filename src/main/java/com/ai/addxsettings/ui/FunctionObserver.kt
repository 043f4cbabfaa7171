/*
 * Adapts an ObserverCallbacks.OnChanged callback into a LiveData Observer and passes each change
 * straight to it. Equality and hash follow the wrapped callback, so two wrappers around one
 * callback count as the same observer.
 */
package com.ai.addxsettings.ui

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(private val function : ObserverCallbacks.OnChanged) : FunctionAdapter, Observer<Any?> {
    override fun onChanged(argv: Any?) {
        function.invoke(argv)
    }
    override fun equals(others: Any?): Boolean {
        return others is Observer<*> && others is FunctionAdapter && getFunctionDelegate() == others.getFunctionDelegate()
    }
    override fun getFunctionDelegate(): Function<*> = function
    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
