/*
 * Shows the web activity's toolbar only when value is exactly "true". Any other value, including
 * "TRUE", hides it.
 */
package com.ai.addxbase.mvvm

import android.view.View

class ToolBarVisibilityRunnable(
    val value: String,
    val activity: WebViewActivity
) : Runnable {
    override fun run() {
        if (value == "true") {
            activity.myToolBar.visibility = View.VISIBLE
        } else {
            activity.myToolBar.visibility = View.GONE
        }
    }
}
