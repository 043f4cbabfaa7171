/*
 * Checks three APN setting fields as the user types. One watcher per field, picked by its key,
 * records on the shared activity whether that field is long enough. It then enables the Next
 * button only when all three flags on the activity are true.
 */
package com.ai.addxbind.devicebind.ui

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import com.ai.addxbind.R

class ApnInputWatcher(
    private val key: String, private val activity: ApnSettingActivity
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    /**
     * This watcher sets each flag from the current length of its field, so Next is disabled again
     * when a field becomes too short.
     */
    override fun afterTextChanged(s: Editable?) {
        // A key other than APN, MCC or MNC sets no flag but still re-checks the button.
        when (key) {
            "APN" -> {
                // For example, a 5-character APN passes and a 3-character one fails. MCC needs at
                // least 3 characters and MNC at least 2.
                activity.setApnInputOk(s != null && s.length >= 4)
            }
            "MCC" -> {
                activity.setMccInputOk(s != null && s.length >= 3)
            }
            "MNC" -> {
                activity.setMncInputOk(s != null && s.length >= 2)
            }
        }
        if (activity.isApnInputOk() && activity.isMncInputOk()
            && activity.isMccInputOk()
        ) {
            activity.findViewById<TextView>(R.id.tv_apn_next).apply {
                isEnabled = true
                setBackgroundResource(R.drawable.bg_fill_theme_color_a100_corners_whole)
            }
        } else {
            activity.findViewById<TextView>(R.id.tv_apn_next).isEnabled = false
        }
    }
}
