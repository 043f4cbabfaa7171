/*
 * Toolbar-based screen that shows the general setting layout, with its title taken from the
 * delete_account string.
 */
package com.ai.guard.vicohome.modules.mine.appSetting

import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.guard.vicohome.R

class GeneralSettingActivity : BaseToolBarActivity() {
    override fun getLayoutId2(): Int = R.layout.activity_general_setting

    override fun getToolBarTitle(): String {
        return getString(R.string.delete_account)
    }
}
