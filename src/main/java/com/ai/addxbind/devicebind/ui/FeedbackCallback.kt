package com.ai.addxbind.devicebind.ui

import com.idlefish.flutterboost.FlutterBoost

class FeedbackCallback(private val activity: ConnResultActivity) : (Boolean) -> Unit {

    /**
     * Sends the feedback result to the Flutter error page as an errorFeedBack event, on the UI
     * thread.
     */
    override fun invoke(feedSuccess: Boolean) {
        activity.runOnUiThread {
            FlutterBoost.instance().sendEventToFlutter("BindErrorPage",
                HashMap<String, Any>().apply {
                put("eventType", "errorFeedBack")
                put("feedSuccess", feedSuccess)
            })
        }
    }
}
