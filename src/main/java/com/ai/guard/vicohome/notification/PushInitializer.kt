/*
 * Sets up and starts push registration through PushFacade. Init installs PushRegistrar as the push
 * service only if none is set and Google Play services are present; startPush then registers.
 */
package com.ai.guard.vicohome.notification

import android.content.Context
import com.belvovia.common.utils.LogUtils
import com.ai.guard.vicohome.utils.PlayServicesChecker.INSTANCE as PlayServicesUtils
import app.push.task.PushFacade

object PushInitializer {

    val TAG: String
        get() = "A4xPush" + "_FCM"

    @JvmStatic
    fun init(context: Context): Boolean {
        if (!PushFacade.checkRegisteService(context)) {
            return false
        }
        if (null == PushFacade.pushService) {
            val googlePlayServicesAvailable = PlayServicesUtils.isContainGooglePlayServices()
            LogUtils.d(TAG, "init googlePlayServicesAvailable==" + googlePlayServicesAvailable)
            if (googlePlayServicesAvailable) {
                PushFacade.pushService = PushRegistrar.getInstance()
            }
        }
        return true
    }

    @JvmStatic
    fun startPush(context: Context) {
        LogUtils.d(TAG, "startPush")
        if (!init(context)) {
            return
        }
        PushFacade.registerPush()
    }
}
