/*
 * Clears a TextInputLayout's error as soon as the watched text changes, so a validation message
 * disappears once the user edits the field; only afterTextChanged acts.
 */
package com.ai.addxbind.devicebind.ui

import android.text.Editable
import android.text.TextWatcher

import com.google.android.material.textfield.TextInputLayout

class TextInputErrorClearWatcher internal constructor(internal val inputLayout: TextInputLayout) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable) {
        inputLayout.error = null
    }
}
