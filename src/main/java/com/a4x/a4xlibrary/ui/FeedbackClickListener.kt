/*
 * Type 1 opens the privacy policy page in a WebViewActivity with a localized title, type 0 closes
 * the feedback screen, and any other value submits the feedback.
 */
package com.a4x.a4xlibrary.ui

import android.view.View
import com.a4x.a4xlibrary.R
import com.ai.addxbase.mvvm.WebViewActivity
import com.ai.addxbase.util.AppUrlManager

class FeedbackClickListener(val activity: LibraryFeedBackActivity, val type: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            1 -> WebViewActivity.start(activity.getContext(),AppUrlManager.getInstance().privacyPolicy,activity.getString(R.string.privacy_policy))
            0 -> activity.finish()
            else -> activity.submitFeedback()
        }

    }
}
