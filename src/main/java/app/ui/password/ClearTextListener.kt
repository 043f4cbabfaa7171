/*
 * Click listener for an AutoFillField: action 0 empties its edit text without touching any error
 * text, and other codes call AutoFillField.onDefaultAction.
 */
package app.ui.password

import android.view.View

class ClearTextListener(@JvmField val owner: AutoFillField, @JvmField val action: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                owner.mEditText.setText(null)
            }

            else -> {
                AutoFillField.onDefaultAction(owner)
            }
        }
    }
}
