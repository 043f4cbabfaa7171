/*
 * Serves as the observer for several LiveData streams of SetDeviceNameActivity, with the action
 * index deciding how the untyped value is cast and handled. Index 0 expects an android.util.Pair
 * heartbeat, index 1 a Pair whose second item is the bind-init data, and any other index an
 * RxViewModel.State; a value of another type makes the cast throw.
 */
package com.ai.addxbind.devicebind.ui

import android.util.Pair

import androidx.lifecycle.Observer

import com.ai.addx.model.response.DeviceBindInitResponse
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxbind.R
import com.google.android.material.textfield.TextInputEditText

// Observer used by SetDeviceNameActivity; the action index selects which update is handled.
class SetDeviceNameObserver(
    val activity: SetDeviceNameActivity,
    val action: Int
) : Observer<Any?> {

    override fun onChanged(t: Any?) {
        when (action) {
            0 -> {
                SetDeviceNameActivity.handleHeartBeat(activity, t as Pair<*, *>)
            }

            1 -> {
                val pair = t as Pair<*, *>
                val deviceName = (pair.second as DeviceBindInitResponse.DataBean).deviceName
                val text = activity.findViewById<TextInputEditText>(R.id.et_device_name).text
                // Only prefill the name when the user has not typed one yet
                if (text.isNullOrEmpty()) {
                    // An empty or null name in the response falls back to the configured
                    // default_device_name string.
                    val finalDeviceName = if (deviceName.isNullOrEmpty()) GlobalSwap.instance.resConfig(R.string.default_device_name).config() else deviceName
                    activity.findViewById<TextInputEditText>(R.id.et_device_name).setText(finalDeviceName)
                    val text1 = activity.findViewById<TextInputEditText>(R.id.et_device_name).text
                    if (text1 != null) {
                        // Puts the cursor after the last character, e.g. at 6 for a six-character
                        // name.
                        activity.findViewById<TextInputEditText>(R.id.et_device_name).setSelection(text1.length)
                    }
                }
            }

            else -> {
                SetDeviceNameActivity.handleBindDeviceStatus(activity, t as RxViewModel.State)
            }
        }
    }
}
