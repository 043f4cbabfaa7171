package com.ai.addxsettings.manager

import android.app.Activity
import com.ai.addxbase.view.CommonChooseItemView

/**
 * A settings row offering several options as choose items; MultiClickListener reports the chosen
 * option to it.
 */
interface SettingsManager {

    /** [item] was tapped; [value] is the option it stands for. */
    fun onOptionSelected(item: CommonChooseItemView, value: String, activity: Activity)

    companion object {
        @JvmStatic
        fun onOptionSelected(manager: SettingsManager, item: CommonChooseItemView, value: String, activity: Activity) {
            manager.onOptionSelected(item, value, activity)
        }
    }
}
