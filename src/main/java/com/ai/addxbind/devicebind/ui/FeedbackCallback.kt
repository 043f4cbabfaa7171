/*
 * Reports whether a feedback commit succeeded. Both ResultCallback3 outcomes and a direct Boolean
 * call go through invoke, which tells the optional listener and sends an errorFeedBack event to
 * the Flutter BindErrorPage.
 */
package com.ai.addxbind.devicebind.ui

import com.ai.addxbase.ResultCallback3
import com.idlefish.flutterboost.FlutterBoost

class FeedbackCallback(
    private val activity: ConnResultActivity,
    private val listener: FeedbackListener? = null
) : (Boolean) -> Unit, ResultCallback3<Any?> {

    /** The feedback was committed: reported as feedSuccess true. */
    override fun onSuccess(code: Int, msg: String?, data: Any?) = invoke(true)

    /** The commit failed: reported as feedSuccess false. */
    override fun onError(code: Int, msg: String?) = invoke(false)

    override fun invoke(feedSuccess: Boolean) {
        // The work is posted to the UI thread, so invoke may be called from any thread. A null
        // listener skips only the listener call; the Flutter event is still sent.
        activity.runOnUiThread {
            if (feedSuccess) listener?.onSuccess() else listener?.onFailed(null)
            FlutterBoost.instance().sendEventToFlutter("BindErrorPage",
                HashMap<String, Any>().apply {
                put("eventType", "errorFeedBack")
                put("feedSuccess", feedSuccess)
            })
        }
    }
}
