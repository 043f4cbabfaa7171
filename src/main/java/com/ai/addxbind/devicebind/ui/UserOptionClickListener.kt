/*
 * Click listener for the user option fragment. Action 0 dismisses the fragment, and any other
 * action opens the system Wi-Fi settings under request code 1000.
 */
package com.ai.addxbind.devicebind.ui

import android.content.Intent
import android.provider.Settings
import android.view.View

class UserOptionClickListener(private val fragment: UserOptionFragment, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                fragment.onDismiss()
            }
            else -> {
                fragment.startActivityForResult(Intent(Settings.ACTION_WIFI_SETTINGS), 1000)
            }
        }

    }
}
