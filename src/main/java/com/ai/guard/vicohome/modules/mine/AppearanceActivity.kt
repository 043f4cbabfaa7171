/*
 * Shows the appearance setting as three checkable options and passes clicks to
 * AppearanceOptionClickListener. initData reads the stored appearancePattern and checks one
 * matching option. onPrepare wires the listeners, and changeTheme forwards a pattern to the
 * Flutter side as a changeTheme event.
 */
package com.ai.guard.vicohome.modules.mine

import app.ui.click.AppearanceOptionClickListener
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.guard.vicohome.R
import com.idlefish.flutterboost.FlutterBoost as EventCenter
import kotlinx.android.synthetic.main.activity_appearance.*
import app.settings.AppPreferences

class AppearanceActivity : BaseToolBarActivity() {
    override fun getLayoutId2(): Int {
        return R.layout.activity_appearance
    }

    override fun initData() {
        // Stored values -1, 1 and 2 each check exactly one option; any other value, such as 0,
        // leaves all three as the layout set them.
        when (AppPreferences.getInstance(application).appearancePattern) {
            // 自动
            -1 -> {
                appearance_dark.isChecked = false
                appearance_light.isChecked = false
                appearance_auto.isChecked = true
            }
            // 浅色
            1 -> {
                appearance_dark.isChecked = false
                appearance_light.isChecked = true
                appearance_auto.isChecked = false
            }
            // 深色
            2 -> {
                appearance_dark.isChecked = true
                appearance_light.isChecked = false
                appearance_auto.isChecked = false
            }
        }
    }

    override fun onPrepare() {
        // These indexes are the listener's option numbers, dark 0, light 1, auto 2, not the stored
        // pattern values matched in initData.
        appearance_dark.setOnClickListener(AppearanceOptionClickListener(this,0))
        appearance_light.setOnClickListener(AppearanceOptionClickListener(this,1))
        appearance_auto.setOnClickListener(AppearanceOptionClickListener(this,2))
    }

    override fun getToolBarTitle() = getString(R.string.b_appearance)

    fun changeTheme(pattern: Int) {
        // The pattern goes out under the key model; nothing is saved here.
        EventCenter.instance().sendEventToFlutter(
            "changeTheme",
            mapOf("model" to pattern)
        )
    }
}
