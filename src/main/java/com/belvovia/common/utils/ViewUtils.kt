/*
 * Small view helpers for vibrating, checking an activity's decor view hierarchy and tearing down a
 * WebView.
 */
package com.belvovia.common.utils

import android.app.Activity
import android.content.Context
import android.os.Vibrator
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

object ViewUtils {

    /**
     * Decides whether a view is the one being looked for.
     */
    fun interface ViewMatcher {
        fun run(view: View?): Boolean
    }

    private fun hasNestedViewGroup(viewGroup: ViewGroup): Boolean {
        for (i in 0 until viewGroup.childCount) {
            val child = viewGroup.getChildAt(i)
            // Recurses only into children that are themselves ViewGroups; plain views are passed
            // over.
            if (child is ViewGroup && hasNestedViewGroup(child)) {
                return true
            }
        }
        return false
    }

    fun Vibrate(context: Context?, milliseconds: Long) {
        if (context == null) {
            return
        }
        // Vibrating needs the VIBRATE permission in the manifest.
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        vibrator.vibrate(milliseconds) // milliseconds 是震动的持续时间（以毫秒为单位）
    }

    fun isDialogShowing(activity: Activity): Boolean {
        // peekDecorView returns null before the decor exists, and null fails the ViewGroup check,
        // giving false.
        return activity.window.peekDecorView().let { decorView ->
            if (decorView is ViewGroup) {
                hasNestedViewGroup(decorView)
            } else {
                false
            }
        }
    }

    fun releaseWebview(view: WebView?) {
        view?.apply {
             try {
                 // Blank content is loaded before history is cleared and the view destroyed, since
                 // a destroyed WebView cannot be used; any exception in these steps is dropped.
                 loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
                 clearHistory()
                 destroy()
             } catch (_: Exception) {

             }
        }
    }

}
