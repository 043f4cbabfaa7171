package com.ai.addxsettings.ui

/**
 * Callbacks handed to LiveData observers (see FunctionObserver).
 */
object ObserverCallbacks {

    /** Called with each new value. */
    interface OnChanged : (Any?) -> Unit
}
