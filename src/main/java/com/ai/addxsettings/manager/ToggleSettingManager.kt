package com.ai.addxsettings.manager

/**
 * A settings row whose buttons each set one fixed value; ToggleClickListener reports which.
 */
interface ToggleSettingManager {

    fun onToggleClicked(enabled: Boolean)

    companion object {
        @JvmStatic
        fun onToggleClicked(target: ToggleSettingManager, enabled: Boolean) {
            target.onToggleClicked(enabled)
        }
    }
}
