/*
 * Routes clicks on the notification settings screen by the type given at construction. The actions
 * are: toggling the bird notification item and syncing it, opening the smart push info Flutter
 * page, showing the push help article, checking the merge push switch, or opening the payment
 * page.
 */
package com.ai.addxsettings.ui

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.view.CommonChooseItemView
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.manager.DeviceSettingHelper
import com.ai.webpage.WebViewManager
import com.belvovia.common.utils.ActivityLauncher
import com.ai.addxbase.util.AppUtils
import com.a4x.paymentcore.track.PaymentTracker
import kotlinx.coroutines.launch

class NotificationSettingClickListener(
    private val activity: NotificationSettingActivity,
    private val type: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                activity.findViewById<CommonChooseItemView>(R.id.ai_bird_notification).toggle()
                activity.lifecycleScope.launch {
                    // Runs in the activity's lifecycle scope, so the update is cancelled if the
                    // activity is destroyed first.
                    updateBirdSwitchBirdNotify(activity, false, true)
                }
            }

            1 -> {
                // Both payment paths dereference v, so a click with a null view throws here.
                PaymentTracker.payClickTrack(v!!)
                // Events named smartPushPlusEvents from this page go to SupplementalTermsReceiver.
                GlobalSwap.openFlutterPage(
                    "flutter_smart_push_plus_info_page",
                    Pair("jumpSource", ""),
                    Pair("appIcon", AppUtils.getAppIconBase64(activity))
                ).addListenerAutoRemove(
                    "smartPushPlusEvents",
                    SupplementalTermsReceiver()
                )
            }

            2 -> WebViewManager.getInstance()
                .showArticles(activity, WebViewManager.Article.NOTIFICATION_PUSH_HELP)
            3 -> activity.findViewById<CommonSettingItemView>(R.id.switch_merge_push)
                .setSwitchCheck(true)

            else -> {
                PaymentTracker.payClickTrack(v!!)
                val intent = DeviceSettingHelper.buildPayPageIntent(v, activity)
                    .putExtra("need_jump_ai_bird", true)
                // The payment page opens only if the intent can be started. Its result comes back
                // to the activity under request code 100, and need_jump_ai_bird is set on the
                // intent.
                if (ActivityLauncher.canStartActivity(activity, intent)) activity.startActivityForResult(
                    intent, 100
                )
            }
        }
    }
}
