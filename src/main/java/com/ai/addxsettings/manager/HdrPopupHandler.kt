package com.ai.addxsettings.manager

import android.app.Activity

/**
 * The two answers of the HDR on/off popup that CheckedChangeDispatcher shows: confirm runs the
 * row's task, which sends the new switch state; cancel gives the new state to [restore].
 */
class HdrPopupHandler(private val task: ActivityUiTask, private val restore: (Boolean) -> Unit) {

    companion object {
        /** The CheckedChangeDispatcher kind that shows the popup (any kind above 23). */
        const val KIND = 24

        /** The CommandClickListener kind of the popup's confirm button. */
        const val CONFIRM_KIND = 28
    }

    fun confirm(activity: Activity) {
        task.execute(activity)
    }

    fun cancel(checked: Boolean) {
        restore(checked)
    }
}
