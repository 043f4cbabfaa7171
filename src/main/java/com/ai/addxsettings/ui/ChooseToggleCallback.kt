/*
 * On a result, sets the choose item to state 2 and ignores the enabled flag.
 */
package com.ai.addxsettings.ui

import com.ai.addxbase.view.CommonChooseItemView

internal class ChooseToggleCallback(private val view: CommonChooseItemView) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        view.setState(2)
    }
}
