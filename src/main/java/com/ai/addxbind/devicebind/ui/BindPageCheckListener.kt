/*
 * Reacts to checkbox changes on several bind pages through one class; the action index both names
 * the owning activity and decides the effect. Most indices mirror the checked state onto the
 * page's next button, as selected or enabled, while index 5 stores it as the save-Wi-Fi preference
 * instead of touching a view.
 */
package com.ai.addxbind.devicebind.ui

import android.widget.CompoundButton
import android.widget.TextView

import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbind.R
import app.settings.AppPreferences

// Shared checkbox listener of the bind pages; the action index tells which activity it belongs to.
class BindPageCheckListener(
    val activity: BaseToolBarActivity,
    val action: Int
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (action) {
            // The cast throws if the index does not match the activity passed in, so index and
            // activity must be paired when the listener is built.
            0 -> {
                (activity as AddDevice1Activity).findViewById<TextView>(R.id.tv_next).isSelected = isChecked
            }

            1 -> {
                (activity as BindCameraAPDingDongActivity).findViewById<TextView>(R.id.tv_next).isSelected = isChecked
            }

            2 -> {
                (activity as BindCameraActivity).findViewById<TextView>(R.id.tv_next).isSelected = isChecked
            }

            3 -> {
                (activity as BindCameraNextActivity).findViewById<TextView>(R.id.tv_next).isEnabled = isChecked
            }

            4 -> {
                (activity as CableGuideActivity).findViewById<TextView>(R.id.tv_next).isSelected = isChecked
            }

            5 -> {
                AppPreferences.getInstance(activity as ChooseWifiActivity).setShouldSaveWifi(isChecked)
            }

            else -> {
                (activity as Sim4GInfoCheckActivity).findViewById<TextView>(R.id.tv_continue).isEnabled = isChecked
            }
        }
    }
}
