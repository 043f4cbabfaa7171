/*
 * Routes clicks on the device-naming screen by the action code fixed when the listener is built.
 * ADD_LOCATION opens a location-name input dialog and FINISH closes the activity. SAVE hands
 * saving to the activity's companion, and any other code skips naming through the companion. The
 * dialog attaches a TextInputErrorClearWatcher to its field, styles both buttons and replaces
 * their click handlers.
 */
package com.ai.addxbind.devicebind.ui

import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import com.a4x.a4xlibrary.ui.MultiClickListener
import com.belvovia.common.utils.DensityUtils
import com.ai.addxbind.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class SetDeviceNameClickListener(
    private val activity: SetDeviceNameActivity,
    private val action: Int
) : View.OnClickListener {

    companion object {
        const val ADD_LOCATION = 0
        const val FINISH = 1
        const val SAVE = 2
    }

    override fun onClick(v: View?) {
        // An action outside 0 to 2 falls into the else branch and skips naming.
        when (action) {
            ADD_LOCATION -> {
                // add location
                val dialog: AlertDialog
                View.inflate(
                    activity.context,
                    R.layout.layout_add_location_input, null
                ).apply {
                    val inputLayout: TextInputLayout =
                        findViewById(R.id.text_input_layout_location_name)
                    val inputEditText: TextInputEditText =
                        findViewById(R.id.text_input_edit_text_location_name)
                    inputEditText.addTextChangedListener(
                        TextInputErrorClearWatcher(
                            inputLayout
                        )
                    )
                    val builder =
                        AlertDialog.Builder(activity.context).setView(this)
                            .setPositiveButton(R.string.confirm, null)
                            .setNegativeButton(R.string.cancel, null).show()
                    dialog = builder

                    dialog.show()
                    // The window's background and width are set only after the dialog is shown.
                    // The 280 dp width is converted to pixels for the current screen density.
                    dialog.window?.let { window ->
                        window.setBackgroundDrawable(
                            activity.resources.getDrawable(
                                R.drawable.dialog_bg_radius_8
                            )
                        )

                        val lp: WindowManager.LayoutParams = window.attributes
                        lp.width = DensityUtils.dp2px(280f)
                        window.attributes = lp
                    }

                    // Both buttons exist only once the dialog is shown, so they are fetched here.
                    // Replacing their click listeners means AlertDialog no longer dismisses itself
                    // on a button press. Closing is then left to the new listeners.
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).run {
                        setOnClickListener(
                            MultiTargetClickListener(
                                dialog, 8
                            )
                        )
                        isAllCaps = false
                        setTextColor(activity.resources.getColor(R.color.dialog_button_black))
                    }
                    // The positive button gets the input field, its layout, the activity and the
                    // dialog, so its listener can read and act on the typed name.
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).run {
                        setOnClickListener(
                            MultiClickListener(inputEditText, inputLayout, activity, dialog, 2)
                        )
                        isAllCaps = false
                        setTextColor(activity.resources.getColor(R.color.theme_color))
                    }
                    // Touches outside the dialog do not cancel it, so it closes through its
                    // buttons or the back key.
                    dialog.setCanceledOnTouchOutside(false)
                }
            }
            FINISH -> {
                activity.finish()
            }
            SAVE -> {
                SetDeviceNameActivity.onSaveClick(activity)
            }
            else -> {
                // skip
                SetDeviceNameActivity.onSkipClick(activity)
            }
        }
    }
}
