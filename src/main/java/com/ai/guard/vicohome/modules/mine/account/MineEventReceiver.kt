/*
 * Handles key-value events from the Flutter page bridge on behalf of MineFragment. For each entry
 * it recognises, it either triggers a status-mark query, updates the smart push plus red-dot tip
 * state and refreshes the mine tab, or opens the supplemental terms web page. Unknown keys are
 * ignored.
 */
package com.ai.guard.vicohome.modules.mine.account

import com.idlefish.flutterboost.FlutterBoost as EventBridge
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.mvvm.WebViewActivity
import com.ai.addxbase.util.AppUrlManager
import com.ai.guard.vicohome.TipCacheManager

internal class MineEventReceiver internal constructor(private val fragment: MineFragment) : GlobalSwap.FlutterPageHandle.Receiver {

    override fun onReceive(map: Map<String, Any>) {

        if (null == map) {
            return
        }

        map.forEach {

            val key = it.key

            when(key) {

                "smartPushPlusBatchRequested" -> {

                    fragment.appConfigViewModel.queryStatusMark("smartAlertsProClick")
                }
                "updateRedDotMark" -> {

                    // A true value stores false for the tip and repaints it hidden; a false or
                    // null value stores true.
                    TipCacheManager.instance.setSmartPushPlusTip((it.value as Boolean?) != true)
                    fragment.viewHolder.updateSmartPushPlusRedTip(fragment.shouldShowSmartPushPlusTip())
                    fragment.refreshMineTabTip()
                }
                "supplementalTerms" -> {
                    // Without a current activity only this entry is skipped, and the loop
                    // continues with the next key.
                    val activity = EventBridge.instance().currentActivity() ?: return@forEach

                    WebViewActivity.start(activity, AppUrlManager.getInstance().shortSummarySupplementalTerms, null)
                }
            }
        }
    }
}
