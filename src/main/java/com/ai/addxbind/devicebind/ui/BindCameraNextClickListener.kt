/*
 * Routes clicks on the next-step bind screen by action code: 0 flips the heard-voice checkbox, 1
 * goes to the next step, and any other code opens help.
 */
package com.ai.addxbind.devicebind.ui

import android.view.View
import com.ai.addxbind.R
import com.google.android.material.checkbox.MaterialCheckBox

class BindCameraNextClickListener(private val activity: BindCameraNextActivity, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        with(activity) {
            when (action) {
                0 -> {
                    // The toggle reads the current state and writes its inverse, so each tap flips
                    // the box exactly once.
                    findViewById<MaterialCheckBox>(R.id.heard_voice).isChecked =
                            !findViewById<MaterialCheckBox>(R.id.heard_voice).isChecked
                }
                1 -> {
                    BindCameraNextActivity.onNextClick(this)
                }
                else -> {
                    BindCameraNextActivity.onHelpClick(this)
                }
            }
        }
    }

}
