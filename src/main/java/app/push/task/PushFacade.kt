/*
 * Static entry point that routes push calls to one PushRegistrar assigned from outside; every call
 * does nothing while pushService is null. checkRegisteService decides whether push may run: it
 * requires the main process and a logged-in account.
 */
package app.push.task

import android.content.Context
import com.belvovia.common.utils.LogUtils
import com.ai.addxbase.AccountManager
import com.ai.guard.vicohome.notification.PushRegistrar
import com.ai.guard.vicohome.utils.AppUtils

class PushFacade {
    companion object {
        @JvmField
        var pushService: PushRegistrar? = null

        val TAG = "A4xBasePushImpl"

        @JvmStatic
        fun checkRegisteService(context: Context): Boolean {
            if (AppUtils.isMainProcess(context).not()) {
                LogUtils.w(TAG, "startService not in main progress")
                return false
            }
            // When no account is logged in, any existing push registration is dropped before the
            // method returns false.
            if (!AccountManager.getInstance().isLogin) {
                pushService?.unRegisterPush()
                LogUtils.w(TAG, "startService is not in logined")
                return false
            }
            return true
        }

        @JvmStatic
        fun registerPush() {
            pushService?.registerPush()
        }

        @JvmStatic
        fun resetBadgeNum(context: Context) {
            LogUtils.d(TAG, "resetBadgeNum")
            pushService?.resetBadgeNum()
        }

        @JvmStatic
        fun unRegisterPush(context: Context) {
            LogUtils.d(TAG, "unRegisterPush")
            pushService?.unRegisterPush()
        }
    }
}
