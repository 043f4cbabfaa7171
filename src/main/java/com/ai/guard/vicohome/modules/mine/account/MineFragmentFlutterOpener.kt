/*
 * Opens flutterFreeLicenseClaimPage from the home page with the app name when run. It then
 * attaches a FinishEventReceiver for that page's events and an AccountSettingCallback with id 2,
 * whose onCallback runs when the page closes and casts its target back to MineFragment.
 */
package com.ai.guard.vicohome.modules.mine.account

import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.util.AppUtils

class MineFragmentFlutterOpener(val fragment: MineFragment) : Runnable {

    override fun run() {
        fragment.run {
            GlobalSwap
                .openFlutterPage(
                    "flutterFreeLicenseClaimPage",
                    "bundleDisplayName" to AppUtils.getAppName(),
                    "isPresent" to true,
                    "spmB" to "home_page"
                )
                .addListenerAutoRemove(
                    "flutterFreeLicenseClaimPage",
                    FinishEventReceiver(this@MineFragmentFlutterOpener.fragment)
                )
                .addPageCloseListener(AccountSettingCallback(this@MineFragmentFlutterOpener.fragment, 2))
        }
    }
}
