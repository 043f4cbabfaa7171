/*
 * Gives a FrameLayout the TextInputView interface by passing every member shown here to one
 * AutoFillField. That field is built with this frame as its host and the same context, attributes
 * and style. The text property, listeners, error text, icon visibility, input types, selection and
 * length limit all go straight to the delegate. setEnabled also updates the frame's own state. The
 * frame keeps no text state of its own.
 */
package com.base.resmodule.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.FrameLayout
import app.ui.password.AutoFillField
import app.ui.password.TextInputView

/**
 * The app's text field (plain, number, e-mail or password, see the CommonEditText attributes): a
 * frame holding the input row that [AutoFillField] inflates and drives.
 */
class CommonEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), TextInputView {

    /**
     * Built after the FrameLayout superclass constructor has run, so the frame already exists when
     * it is passed in. All later calls reach this single instance.
     */
    private val input: TextInputView = AutoFillField(this, context, attrs, defStyleAttr)

    /**
     * Reads and writes go straight through; this class keeps no copy of the text.
     */
    override var text: String
        get() = input.text
        set(value) {
            input.text = value
        }

    override fun autoFillText(text: String) = input.autoFillText(text)

    override fun addTextChangedListener(textWatcher: TextWatcher) = input.addTextChangedListener(textWatcher)

    override fun removeTextChangedListener(textWatcher: TextWatcher) = input.removeTextChangedListener(textWatcher)

    override fun setErrorText(errorText: String) = input.setErrorText(errorText)

    override fun cleanErrorText() = input.cleanErrorText()

    override fun setPasswordEyeIconVisible(isVisible: Boolean) = input.setPasswordEyeIconVisible(isVisible)

    override fun setOriginPasswordVisible(isVisible: Boolean) = input.setOriginPasswordVisible(isVisible)

    override fun setDeleteIconVisiable(isVisiable: Boolean) = input.setDeleteIconVisiable(isVisiable)

    override fun setContentTitleBackground(resId: Int) = input.setContentTitleBackground(resId)

    override fun setNumberNormalType() = input.setNumberNormalType()

    override fun setPasswordNormalType() = input.setPasswordNormalType()

    override fun setEmailNormalType() = input.setEmailNormalType()

    override fun setEnabled(enabled: Boolean) {
        // The qualified super is needed because both FrameLayout and TextInputView declare
        // setEnabled. Updating the frame and then the input keeps their enabled states in step.
        super<FrameLayout>.setEnabled(enabled)
        input.setEnabled(enabled)
    }

    override fun setHint(text: String) = input.setHint(text)

    override fun setInputType(type: Int) = input.setInputType(type)

    /**
     * The result may be null, as the delegate's type allows.
     */
    override fun getEditableText(): Editable? = input.getEditableText()

    override fun setSelection(start: Int) = input.setSelection(start)

    override fun setMaxEditLength(maxEditTextMaxLength: Int) = input.setMaxEditLength(maxEditTextMaxLength)
}
