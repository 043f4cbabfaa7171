/*
 * Sets a setting item's loading state to 1 before an update.
 */
package com.ai.addxsettings.ui

import com.ai.a4xstandarddesign.SettingItemView

internal class SubEventLoadingCallback(private val view: SettingItemView) : () -> Unit {
    override fun invoke() {
        view.setLoadingState(1)
    }
}
