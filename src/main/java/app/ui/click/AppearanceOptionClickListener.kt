/*
 * Handles taps on the appearance options of AppearanceActivity. The constructor's index picks the
 * option: 0 is dark, 1 is light, and any other value is the automatic option. Each branch does
 * four things. It saves an AppCompatDelegate night mode in AppPreferences, applies that mode as
 * the app-wide default night mode, updates the three checkboxes to match, and passes the same mode
 * to the activity's changeTheme.
 */
package app.ui.click

import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import app.settings.AppPreferences
import com.ai.guard.vicohome.R
import com.ai.guard.vicohome.modules.mine.AppearanceActivity
import com.google.android.material.checkbox.MaterialCheckBox

/**
 * Each instance is bound to one fixed index. The activity supplies both the checkboxes, looked up
 * by id on every click, and the changeTheme callback.
 */
class AppearanceOptionClickListener(
    val activity: AppearanceActivity, val index: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (index) {
            0 -> { // 深色
                AppPreferences.getInstance(activity).setAppearancePattern(
                    AppCompatDelegate.MODE_NIGHT_YES)
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                activity.findViewById<MaterialCheckBox>(R.id.appearance_dark).isChecked = true
                activity.findViewById<MaterialCheckBox>(R.id.appearance_light).isChecked = false
                activity.findViewById<MaterialCheckBox>(R.id.appearance_auto).isChecked = false
                activity.changeTheme(AppCompatDelegate.MODE_NIGHT_YES)
            }

            1 -> { // 浅色
                AppPreferences.getInstance(activity.application).setAppearancePattern(
                    AppCompatDelegate.MODE_NIGHT_NO)
                activity.findViewById<MaterialCheckBox>(R.id.appearance_auto).isChecked = false
                activity.findViewById<MaterialCheckBox>(R.id.appearance_dark).isChecked = false
                activity.findViewById<MaterialCheckBox>(R.id.appearance_light).isChecked = true
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                activity.changeTheme(AppCompatDelegate.MODE_NIGHT_NO)
            }

            else -> { // 自动
                // The automatic option works as a toggle, so its result depends on the auto
                // checkbox's checked state when the click is handled. If the box is checked, the
                // app follows the system mode. If it is unchecked, the code falls back to light
                // mode and checks the light box, so one option still shows as selected.
                if (activity.findViewById<MaterialCheckBox>(R.id.appearance_auto).isChecked) {
                    AppPreferences.getInstance(activity.application).setAppearancePattern(
                        AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                    activity.findViewById<MaterialCheckBox>(R.id.appearance_dark).isChecked = false
                    activity.findViewById<MaterialCheckBox>(R.id.appearance_light).isChecked = false
                    activity.changeTheme(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                } else {
                    // In this path the auto box is left unchecked, and the saved mode ends up the
                    // same as for index 1.
                    AppPreferences.getInstance(activity.application).setAppearancePattern(
                        AppCompatDelegate.MODE_NIGHT_NO)
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                    activity.findViewById<MaterialCheckBox>(R.id.appearance_dark).isChecked = false
                    activity.findViewById<MaterialCheckBox>(R.id.appearance_light).isChecked = true
                    activity.changeTheme(AppCompatDelegate.MODE_NIGHT_NO)
                }
            }
        }
    }
}
