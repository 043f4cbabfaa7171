/*
 * Routes clicks on the bind-camera screen to the activity by a fixed action code, so one listener
 * class serves every button. Codes 0 to 6 each map to one handler, code 5 flips the heard-voice
 * checkbox, and any other code plays the ding voice.
 */
package com.ai.addxbind.devicebind.ui

import android.view.View
import com.ai.addxbind.R
import com.google.android.material.checkbox.MaterialCheckBox

class BindCameraClickListener(private val activity: BindCameraActivity, private val action: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        with(activity) {
            when (action) {
                0 -> {
                    // Code 0 passes the clicked view on to the no-network dialog handler.
                    NoNetworkDialogClick.onClick(this, v)
                }
                1 -> {
                    BindCameraActivity.onManualAddClick(this)
                }
                2 -> {
                    BindCameraActivity.onHaveProblemClick(this)
                }
                3 -> {
                    BindCameraActivity.onNextClick(this)
                }
                4 -> {
                    jumpToWifiBindPage()
                }
                5 -> {
                    findViewById<MaterialCheckBox>(R.id.heard_voice).isChecked =
                            !findViewById<MaterialCheckBox>(R.id.heard_voice).isChecked
                }
                6 -> {
                    BindCameraActivity.onSearchedDeviceClick(this)
                }
                else -> {
                    BindCameraActivity.playDingVoice(this)
                }
            }
        }
    }
}
