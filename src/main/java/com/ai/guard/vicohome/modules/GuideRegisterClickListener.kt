/*
 * Handles the buttons on the sign-up success guide screen, picking one of three outcomes by the
 * action code fixed at construction. Code 0 records a tracking event and an analytics event, then
 * starts device binding in register mode with a callback into the activity. Code 1 hands off to
 * the activity's sign-up-success handler. Any other value opens the shared-QR scanner flagged as a
 * register flow.
 */
package com.ai.guard.vicohome.modules

import android.content.Intent
import android.view.View

import com.ai.addxbase.ADDXBind
import com.ai.addxbind.devicebind.ui.ScanQrCodeOtherActivity
import com.ai.guard.vicohome.modules.mine.account.TrackingHelper

import analytics.AnalyticsEvents

class GuideRegisterClickListener(
    private val activity: GuideRegisterActivity,
    private val action: Int

) : View.OnClickListener {


    override fun onClick(v: View) {
        when (action) {
        0 -> {
            TrackingHelper.trackBase(true, "sign_up_success",
                    "sign_up_success_action_area","sign_up_success_add_device_btn", null)
            val reporter = AnalyticsEvents.get()
            reporter.reportEvent(reporter.getSegmentation(AnalyticsEvents.Events.HOME_ADDCAMERA_CLICK))
            ADDXBind.lanchBind(activity, ADDXBind.Builder().withEnterSource("first_register").setIsRegisterFlow(true).withBindCallback(
                GuideRegisterActivity.BindResultCallback(activity)), "1")
        }

        1 -> {
            GuideRegisterActivity.onSignUpSuccess(activity)
        }

        else -> {
            Intent().run {
                this.putExtra("EXTRA_IS_FLOW_REGISTER", true)
                ScanQrCodeOtherActivity.startShareQr(activity.context, this)
            }
            // Unlike action 0, tracking here runs after navigation has been started.
            TrackingHelper.trackBase(true, "sign_up_success",
                "sign_up_success_action_area","sign_up_success_add_friend_device_btn", null)
        }
        }
    }

}
