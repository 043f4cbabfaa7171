/*
 * Id 0 dismisses the sleep settings screen, and any other id opens a new SleepTimeSettingFragment
 * through jumpToPage.
 */
package com.ai.addxsettings.ui.fragment

import android.view.View

class SleepSettingClickListener(
    private val fragment: SleepSettingMainFragment,
    private val actionId: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (actionId) {
            0 -> fragment.onDismiss()
            else -> fragment.jumpToPage(SleepTimeSettingFragment())
        }
    }
}
