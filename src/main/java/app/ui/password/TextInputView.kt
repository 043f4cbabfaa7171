/*
 * Contract for text input widgets in which most members have no-op defaults, so an implementer
 * must supply only autoFillText, removeTextChangedListener and setPasswordEyeIconVisible.
 */
package app.ui.password

import android.text.Editable
import android.text.TextWatcher

interface TextInputView {
    /**
     * By default reads return an empty string and writes are discarded, so text works only if an
     * implementer overrides both accessors.
     */
    var text: String
        get() = ""
        set(text) {}

    fun autoFillText(text: String)

    fun addTextChangedListener(textWatcher: TextWatcher) {

    }

    fun removeTextChangedListener(textWatcher: TextWatcher)

    fun setErrorText(errorText: String) {}

    fun cleanErrorText() {}

    fun setPasswordEyeIconVisible(isVisible: Boolean)

    fun setOriginPasswordVisible(isVisible: Boolean) {}

    fun setDeleteIconVisiable(isVisiable: Boolean) {}

    fun setContentTitleBackground(resId: Int) {}

    fun setNumberNormalType() {}

    fun setPasswordNormalType() {}

    fun setEmailNormalType() {}

    fun setEnabled(enabled: Boolean) {}

    fun setHint(text: String) {}

    fun setInputType(type: Int) {}

    fun getEditableText(): Editable? {
        return null
    }

    fun setSelection(start: Int) {}

    fun setMaxEditLength(maxEditTextMaxLength: Int) {

    }


}
