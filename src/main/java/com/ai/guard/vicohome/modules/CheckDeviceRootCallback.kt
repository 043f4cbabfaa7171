/*
 * Decides whether HomeActivity shows a root warning or goes on to the version check. The warning
 * appears only when the device is rooted and the stored KEY_NOT_SHOW_ROOT_WARNING flag is false;
 * any other case calls checkNewVersion.
 */
package com.ai.guard.vicohome.modules

import com.belvovia.common.utils.PreferenceStore
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.guard.vicohome.MyApp
import com.ai.guard.vicohome.utils.AppUtils

internal class CheckDeviceRootCallback(private val activity: HomeActivity) : (RxViewModel.State?) -> Unit {
    override fun invoke(state: RxViewModel.State?) {
        val notShowRootWarning =
                PreferenceStore.getInstance(MyApp.getInstance().applicationContext)
                        .getBoolean("KEY_NOT_SHOW_ROOT_WARNING")
        val deviceRooted = AppUtils.isDeviceRooted()
        if (!notShowRootWarning && deviceRooted) {
            activity.showRootWarningDialog()
        } else {
            activity.checkNewVersion()
        }
    }
}
