/*
 * Watches activity lifecycle events for a FeatureTourHelper and dismisses the tour when the
 * activity holding it leaves the screen. Each event reads the helper's contextRef afresh. A pause
 * of that activity dismisses only while the tour is showing and dismissOnPause is set, but its
 * destruction always dismisses. All other events are ignored.
 */
package com.ai.guard.vicohome.weiget.feature

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log

class LifecycleCallbacks(helper: FeatureTourHelper) : Application.ActivityLifecycleCallbacks {
    val helper: FeatureTourHelper = helper

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
        val context: Context? = helper.contextRef.get()
        // If the reference has been cleared, the event is only logged and nothing is dismissed.
        if (context == null) {
            Log.e("FeatureTourHelper", "Context is null, cannot perform operation")
        } else if (activity == context && helper.isShowing && helper.dismissOnPause) {
            helper.dismiss()
        }
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        val context: Context? = helper.contextRef.get()
        if (context == null) {
            Log.e("FeatureTourHelper", "Context is null, cannot perform operation")
        } else if (activity == context) {
            // The showing flag is not checked here, so dismiss is called even when the tour is
            // already hidden.
            helper.dismiss()
        }
    }

}
