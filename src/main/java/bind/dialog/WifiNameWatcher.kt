package bind.dialog

import android.text.Editable
import android.text.TextWatcher

/**
 * Re-checks the dialog's Next button whenever the Wi-Fi name changes.
 */
class WifiNameWatcher(private val dialog: WifiPasswordDialog) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        dialog.updateNextButton()
    }
}
