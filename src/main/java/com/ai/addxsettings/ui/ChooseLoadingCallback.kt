/*
 * Sets a choose item to state 1, as done before a request starts.
 */
package com.ai.addxsettings.ui

import com.ai.addxbase.view.CommonChooseItemView

internal class ChooseLoadingCallback(private val view: CommonChooseItemView) : () -> Unit {
    override fun invoke() {
        view.setState(1)
    }
}
