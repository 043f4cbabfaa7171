/*
 * Enables the continue text view only while the checkbox it is attached to is checked, so
 * unchecking it disables the view again.
 */
package com.ai.guard.vicohome.modules.mine.account

import android.widget.CompoundButton
import android.widget.TextView
import com.ai.guard.vicohome.R
import com.kanyun.kace.AndroidExtensionsBase

internal class DeleteAccountCheckListener(private val activity: DeleteAccountConfirmActivity) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Cached view lookup provided by the kace plugin on the activity
        (activity as AndroidExtensionsBase).findViewByIdCached(activity, R.id.tv_continue, TextView::class.java)
            .isEnabled = isChecked
    }
}
