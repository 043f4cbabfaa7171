/*
 * Handles the state and response of the latest-app request for HomeActivity. On success it points
 * the explore tab's web fragment at the server's customized menu, or at the default explore page
 * when there is no menu. It then shows the update dialog or goes on to the notification permission
 * check. While loading, it loads the default explore page. Any other state goes straight to the
 * permission check. Dismissing the update dialog sets a flag on AppConfigViewModel.
 */
package com.ai.guard.vicohome.modules

import android.content.DialogInterface
import android.text.TextUtils
import android.util.Pair
import com.belvovia.common.utils.LogUtils
import com.ai.addx.model.response.GetLastAppResponse
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.guard.vicohome.modules.mine.account.AppConfigViewModel
import com.ai.guard.vicohome.utils.AppUtils
import com.ai.guard.vicohome.weiget.dialog.AppUpdateDialog

internal class LastAppResponseCallback(private val activity: HomeActivity) : (Pair<RxViewModel.State, GetLastAppResponse>) -> Unit {

    companion object {
        fun onDismiss(dialog: DialogInterface) {
            AppConfigViewModel.appUpdateDialogDismissed = true
        }

    }

    override fun invoke(stateGetLastAppResponsePair: Pair<RxViewModel.State, GetLastAppResponse>) {
        val state = stateGetLastAppResponsePair.first
        val response = stateGetLastAppResponsePair.second
        if (state == RxViewModel.State.SUCCESS) {
            val info = response.data
            // 11111004 is the key of the explore tab's web page in fragmentMap
            if (activity.fragmentMap.get(11111004) != null) {
                if (info != null && !TextUtils.isEmpty(info.customizedMenu)) {
                    LogUtils.d(activity.TAG, "data.customizedMenu:" + info.customizedMenu)
                    val webViewFragment = activity.fragmentMap.get(11111004) as WebViewFragment
                    // Strips a JSON-array wrapper, e.g. ["abc"] becomes abc; only these exact
                    // bracket-and-quote pairs are removed.
                    webViewFragment.setUrl(info.customizedMenu.replace("[\"", "").replace("\"]", ""))
                    (activity.fragmentMap.get(11111004) as WebViewFragment).loadUrl()
                } else {
                    val webViewFragment = activity.fragmentMap.get(11111004) as WebViewFragment
                    // Falls back to an empty URL when no explore page info is available.
                    webViewFragment.setUrl(AppFuntionHelper.getExplorePageInfo()?.second ?: "")
                    (activity.fragmentMap.get(11111004) as WebViewFragment).loadUrl()
                }
            }
            // The dialog appears only when the installed version code is below the server's apkId,
            // e.g. 120 < 125; in that case the permission check is not called here.
            if (info != null && AppUtils.getAppVersionCode() < info.apkId) {
                AppUpdateDialog.showAppUpdateDialog(activity, info) { dialog -> onDismiss(dialog) }
            } else {
                activity.checkNotificationPermission()
            }
        } else if (state == RxViewModel.State.LOADING) {
            if (activity.fragmentMap.get(11111004) != null) {
                val webViewFragment = activity.fragmentMap.get(11111004) as WebViewFragment
                webViewFragment.setUrl(AppFuntionHelper.getExplorePageInfo()?.second ?: "")
                (activity.fragmentMap.get(11111004) as WebViewFragment).loadUrl()
            }
        } else {
            activity.checkNotificationPermission()
        }
    }
}
