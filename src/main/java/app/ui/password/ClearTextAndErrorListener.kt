/*
 * Click listener for an InputField: action 0 empties its edit text and error text, and any other
 * action code calls InputField.onDefaultAction.
 */
package app.ui.password

import android.view.View

class ClearTextAndErrorListener(@JvmField val owner: InputField, @JvmField val action: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                owner.mEditText.setText(null)
                owner.cleanErrorText()
            }

            else -> {
                InputField.onDefaultAction(owner)
            }
        }
    }
}
