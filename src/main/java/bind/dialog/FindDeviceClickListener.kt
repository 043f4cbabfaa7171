/*
 * Click listener for BindFindDeviceDialog that dismisses the dialog whatever type value it was
 * built with.
 */
package bind.dialog

import android.view.View

import com.ai.addxbind.devicebind.view.BindFindDeviceDialog

class FindDeviceClickListener(
    private val dialog: BindFindDeviceDialog,
    private val type: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> dialog.dismiss()
            else -> dialog.dismiss()
        }
    }
}
