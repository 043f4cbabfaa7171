package com.ai.addxbind.devicebind.ui

import android.text.Editable
import android.text.TextWatcher

/** Typing a Wi-Fi name drops the 5 GHz warning and re-checks the Next button. */
class SsidWatcher(private val activity: ChooseWifiActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        activity.clear5GErrorModeIfNeed()
        activity.setNextButtonState()
    }
}

/** Typing the password re-checks the Next button. */
class PasswordWatcher(private val activity: ChooseWifiActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        activity.setNextButtonState()
    }
}
