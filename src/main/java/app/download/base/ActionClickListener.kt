/*
 * Routes a view click to one of several actions chosen by the integer type, first casting the
 * stored target to the class that type expects. Type 0 opens a gallery once a download helper
 * reports completion. Types 1 to 6 either hand the cast target to a method on its class or set a
 * flag. Any other value opens this app's system settings details page. Type and target must be
 * paired at construction, because each branch uses an `as` cast that throws ClassCastException on
 * a mismatch.
 */
package app.download.base

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import bind.dialog.BindSuccessDialog
import com.belvovia.common.utils.LogUtils
import com.ai.addxbase.contentprovider.MyApp
import com.ai.addxsettings.ui.aiassistant.view.CarMarkCard
import com.ai.addxsettings.ui.share.InviteActivity
import com.ai.guard.vicohome.modules.mine.appSetting.LanguageSettingActivity
import com.ai.guard.vicohome.receiver.LoginExpiredReceiver
import com.ai.guard.vicohome.weiget.feature.FeatureTourHelper
import java.util.concurrent.atomic.AtomicBoolean
import zendesk.classic.messaging.MessagingActivity

// 根据 type 将点击分发给不同目标的监听器
class ActionClickListener(
    @JvmField val target: Any,
    @JvmField val type: Int
) : View.OnClickListener {
    /**
     * The clicked view v is ignored; the outcome depends only on type and target.
     */
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                val helper = target as DownloadWindowHelper
                // Clicks made before the helper reports completed fall through and do nothing.
                if (helper.completed) {
                    // 直接打开系统相册
                    try {
                        // 尝试直接打开系统相册
                        val intent = Intent(Intent.ACTION_VIEW)
                        // NEW_TASK lets startActivity run from a context that is not an Activity,
                        // which the MyApp instance is not shown to be.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        intent.type = "image/*"
                        // Asks the handling app to offer only content stored on the device.
                        intent.putExtra("android.intent.extra.LOCAL_ONLY", true)
                        MyApp.getInstance().startActivity(intent)
                    } catch (e: Exception) {
                        // Reached when starting the image VIEW intent throws, for example when no
                        // app can handle it; the code then tries a launcher-style intent in the
                        // gallery category.
                        LogUtils.e("LibraryDownloadHelper",
                            "Failed to open gallery with image type, trying alternative method: ${e.message}")
                        try {
                            // 备选方案：尝试打开默认相册应用
                            val intent = Intent()
                            intent.action = Intent.ACTION_MAIN
                            intent.addCategory(Intent.CATEGORY_APP_GALLERY)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            MyApp.getInstance().startActivity(intent)
                        } catch (ex: Exception) {
                            // Both attempts have failed; the error is only logged, so the click
                            // has no visible effect.
                            LogUtils.e("LibraryDownloadHelper", "Failed to open gallery: ${ex.message}")
                        }
                    }
                }
            }
            1 -> {
                val card = target as CarMarkCard
                CarMarkCard.handleClick(card)
            }
            2 -> {
                val activity = target as InviteActivity
                InviteActivity.onRetryClick(activity)
            }
            3 -> {
                val flag = target as AtomicBoolean
                LanguageSettingActivity.DEFAULT_POSITION
                // Marks the shared AtomicBoolean so that whichever code holds the same instance
                // can see that this click happened.
                flag.set(true)
            }
            4 -> {
                val receiver = target as LoginExpiredReceiver
                LoginExpiredReceiver.dismissDialog(receiver)
            }
            5 -> {
                val helper = target as FeatureTourHelper
                helper.dismiss()
            }
            6 -> {
                val dialog = target as BindSuccessDialog
                BindSuccessDialog.onGuideConfirm(dialog)
            }
            else -> {
                // Every type outside 0 to 6 lands here, so any other type must be paired with a
                // MessagingActivity, which also serves as the Context.
                val context: Context = target as MessagingActivity
                // 打开本应用的系统设置详情页
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                // A package-scheme URI carrying this app's package name selects its own details
                // page.
                intent.data = Uri.fromParts("package", context.packageName, null)
                context.startActivity(intent)
            }
        }
    }
}
