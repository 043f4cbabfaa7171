/*
 * Checked-state listener that ignores every change on the button it is attached to.
 */
package bind.dialog

class RememberCheckListener : android.widget.CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: android.widget.CompoundButton, isChecked: Boolean) {
        // No action
    }
}
