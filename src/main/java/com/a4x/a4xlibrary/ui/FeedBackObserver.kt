package com.a4x.a4xlibrary.ui

import android.util.Pair
import androidx.lifecycle.Observer
import com.a4x.a4xlibrary.R
import com.ai.addxbase.util.ToastUtils

/**
 * Observer for the feedback screen; [type] 0 handles a pair update,
 * any other value handles the submit result.
 */
class FeedBackObserver(@JvmField val activity: LibraryFeedBackActivity, @JvmField val type: Int) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (type) {
            // Type 0 expects an android.util.Pair value.
            0 -> LibraryFeedBackActivity.onPairChanged(activity, value as Pair<*, *>)
            else -> {
                // Other types expect a non-null Boolean; null throws here.
                val isSuccess = value as Boolean
                if (isSuccess) {
                    ToastUtils.showShort(R.string.library_feedback_success)
                    // The screen closes only on success, so a failed submit can be retried.
                    activity.finish()
                } else {
                    ToastUtils.showShort(R.string.library_feedback_failed)
                }
            }
        }
    }

}
