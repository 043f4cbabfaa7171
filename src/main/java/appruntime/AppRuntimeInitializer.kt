package appruntime

import android.app.Application
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import com.ai.addxbase.AccountExpiredReceiver

/**
 * Runtime hooks of the main process: the session-expired broadcast that ApiClient sends
 * (<package>.action.global.SDK_USER_LOGIN_EXPIRED) is passed to the account listener of the SDK
 * config (AppEventCallback.onAccountInfoError).
 */
object AppRuntimeInitializer {
    private var registered = false

    @JvmStatic
    fun initialize(application: Application) {
        if (registered) return
        registered = true
        val filter = IntentFilter(application.packageName + ".action.global.SDK_USER_LOGIN_EXPIRED")
        ContextCompat.registerReceiver(application, AccountExpiredReceiver(), filter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }
}
