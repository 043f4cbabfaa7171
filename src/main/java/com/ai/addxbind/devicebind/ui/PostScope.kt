/*
 * Moves the bind progress list forward after a delay. It marks the row at viewIndex in
 * bind_state_container as ERROR or SUCCESS, tells the activity about overall failure or success,
 * and sets the next row to LOADING.
 */
package com.ai.addxbind.devicebind.ui

import android.widget.LinearLayout
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.utils.BindLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

suspend fun CoroutineScope.postScope(
    activity: ConnResultActivity,
    delayTime: Long,
    viewIndex: Int,
    isLastItem: Boolean,
    success: Boolean
) {
    try {
        // If the caller's scope is cancelled here, delay throws and no view is touched, but the
        // finally block still logs.
        delay(delayTime)
        val container: LinearLayout = activity.findViewById(R.id.bind_state_container)
        val boundView = container.getChildAt(viewIndex)

        // Only a failed last item shows ERROR. For example, viewIndex 1 with isLastItem false and
        // success false still draws row 1 as SUCCESS and row 2 as LOADING.
        if (isLastItem && !success) {
            activity.setBindStateView(boundView, ConnResultActivity.BindUiState.ERROR)
            activity.onBindFailed()
        } else {
            activity.setBindStateView(boundView, ConnResultActivity.BindUiState.SUCCESS)

            // Overall success fires only for the container's final child, for example viewIndex 3
            // of 4 children.
            if (viewIndex == container.childCount - 1) {
                activity.onBindSuccess()
            }
        }

        // Mark the following step as loading
        if (success || !isLastItem) {
            // getChildAt returns null past the end, so the final row starts nothing loading.
            val lastNestView = container.getChildAt(viewIndex + 1)
            if (lastNestView != null) {
                activity.setBindStateView(lastNestView, ConnResultActivity.BindUiState.LOADING)
            }
        }
    } finally {
        BindLogger.INSTANCE.d(activity.TAG, "postScope cancel ")
    }
}
