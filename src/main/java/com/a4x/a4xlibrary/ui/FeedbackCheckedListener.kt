/*
 * Enables the submit button while the watched button is checked and disables it when it is
 * unchecked.
 */
package com.a4x.a4xlibrary.ui

import android.widget.CompoundButton
import android.widget.TextView
import com.a4x.a4xlibrary.R

class FeedbackCheckedListener(val activity: LibraryFeedBackActivity) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        activity.findViewById<TextView>(R.id.submit).isEnabled = isChecked
    }

}
