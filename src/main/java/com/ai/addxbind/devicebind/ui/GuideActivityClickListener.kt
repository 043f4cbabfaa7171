/*
 * Handles clicks on the device install guide by an action id fixed at construction. Id 0 reports
 * guide success through ChatInfoHelper with the activity's own intent. Every other id opens the
 * doorbell guide page in WebViewActivity for a result.
 */
package com.ai.addxbind.devicebind.ui

import android.view.View
import com.ai.addxbase.mvvm.WebViewActivity
import com.ai.addxbase.util.AppUrlManager
import com.ai.addxbind.devicebind.utils.ChatInfoHelper

class GuideActivityClickListener(
    private val activity: DeviceInstallGuaideActivity,
    private val actionId: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (actionId) {
            0 -> {
                val intent = activity.intent
                ChatInfoHelper.onBindGuideSuccess(activity, intent)
            }
            // Id 1 asks for the guide URL with false, and every other id asks with true. Both pass
            // request code 1000 and forward the activity's intent, so the result arrives under the
            // same code for either page.
            1 -> {
                val intent = activity.intent
                WebViewActivity.startResult(
                    activity,
                    AppUrlManager.getInstance().getDoorbellGuide(false),
                    "",
                    1000,
                    intent
                )
            }
            else -> {
                val intent = activity.intent
                WebViewActivity.startResult(
                    activity,
                    AppUrlManager.getInstance().getDoorbellGuide(true),
                    "",
                    1000,
                    intent
                )
            }
        }
    }
}
