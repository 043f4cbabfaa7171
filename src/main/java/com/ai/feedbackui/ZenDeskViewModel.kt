package com.ai.feedbackui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.zendesk.ZendeskRequestManager
import com.ai.addxbase.ResultCallback3
import com.ai.feedbackcore.FeedbackCore
import zendesk.support.Request

/**
 * Loads the user's support requests for the feedback screens. feedbackRequests gets the list, or
 * null when it could not be loaded.
 */
class ZenDeskViewModel : ViewModel() {

    val feedbackRequests = MutableLiveData<List<Request>?>()

    private var cancel: (() -> Unit)? = null

    fun getFeedbackHistory() {
        cancel?.invoke()
        cancel = FeedbackCore.getInstance().getFeedbackList(object : ResultCallback3<List<Request>> {
            override fun onSuccess(code: Int, msg: String?, data: List<Request>?) {
                // Kept so that later visits know the user has a request history.
                ZendeskRequestManager.getInstance().saveRequests(data)
                feedbackRequests.value = data ?: emptyList()
            }

            override fun onError(code: Int, msg: String?) {
                feedbackRequests.value = null
            }
        })
    }

    override fun onCleared() {
        cancel?.invoke()
    }
}
