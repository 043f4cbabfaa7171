/*
 * Inflates an input row into a given parent and drives its edit text, delete icon, optional eye
 * icon and container background through the TextInputView interface. Styled attributes are read
 * once in init to choose normal or password mode, the hint, a length cap and the two container
 * backgrounds. Password mode is fixed at construction: only then is the eye icon looked up and
 * wired, so eye-related calls guard on whether it was initialized. autoFillText and
 * clearAutoFillState move the field between the plain and auto-filled looks. They keep autoFilled,
 * the eye icon and the background in step, and each rewrites the text.
 */
package app.ui.password

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat

import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.TextLengthUtils
import com.ai.addxbase.R

/**
 * A text input view that supports visual styling for auto-filled content and manages
 * auto-fill state transitions. It provides an auto-fill specific implementation of the
 * [TextInputView] interface and is suitable for common text input usage.
 *
 * This view renders a custom layout with a visible container and an internal EditText.
 *
 * @param view The parent [ViewGroup] where this view will be attached.
 * @param context The context used to inflate and configure the view.
 * @param attrs *Optional* attribute set passed from XML or programmatic instantiation.
 * @param defStyleAttr A default style resource for the view, typically `0`.
 */
@SuppressLint("CustomViewStyleable")
class AutoFillField @JvmOverloads constructor(
    var view: ViewGroup,
    var context: Context,
    var attrs: AttributeSet? = null,
    var defStyleAttr: Int = 0
) : TextInputView {

    /**
     * Indicates whether the text field is currently marked as autofilled.
     *
     * When this flag is `true`, the UI can show indicators (for example, use an autofill
     * drawable or special styling). Callers should keep this flag consistent with the
     * methods [autoFillText] and [clearAutoFillState]: set to `true` after autofilled
     * content is applied and cleared back to `false` when autofilled content is removed.
     *
     * Note: this property does not itself perform any UI or IME actions; it is simply
     * the visible state used by the view's autofill behavior.
     */
    var autoFilled = false

    // Editing mode. 0 - normal model 1 - password model. Default model is 0.
    private var editMode: Int = 0

    // EditText's control view.
    lateinit var mEditText: AppCompatEditText
    /**
     * Container whose background switches between defaultBackground and autoFillBackground; it is
     * never touched by typing, only by the two auto-fill methods.
     */
    private lateinit var inputContainer: View
    /**
     * Starts false to match the masked transformation applied in init; only the eye click listener
     * flips it, so setOriginPasswordVisible does not update it.
     */
    private var eyeVisible = false

    /**
     * Delete icon image view displayed at the end of the edit text.
     * Clicking this view will clear the content of the edit text.
     */
    lateinit var mEndDeleteIcon: ImageView

    /**
     * Eye icon image view displayed at the end of the edit text in password mode.
     * Clicking this view toggles the visibility of the password.
     */
    lateinit var mEndEyeIcon: ImageView
    /**
     * Log tag used by the eye toggle's debug output.
     */
    val TAG = "CommonEditText"

    /**
     * Controls the visibility of the delete icon.
     * - `true` displays the delete icon.
     * - `false` hides the delete icon.
     */
    var deleteIconVisible: Boolean = true

    /** Background used for the input container when the content is not autofilled. */
    private var defaultBackground: Drawable? = null

    /** Background used when the field contains autofilled content. */
    private var autoFillBackground: Drawable? = null

    // Whether the auto-fill state should be cleared when the edit text gains focus.
    var clearAutoFillOnFocus = false

    init {
        // The styleable array is released at 106, so every attribute must be read before that
        // line.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonEditText)
        editMode = typedArray.getInt(R.styleable.CommonEditText_editMode, 0)
        val hintText = typedArray.getString(R.styleable.CommonEditText_hintText)
        // With no maxLength attribute the cap is Int.MAX_VALUE, so in practice the length filter
        // never trims input.
        val maxLength = typedArray.getInt(R.styleable.CommonEditText_maxLength,  Int.MAX_VALUE)
        deleteIconVisible = typedArray.getBoolean(R.styleable.CommonEditText_endDeleteIconVisiable, true)
        // A background given in XML takes precedence; the bundled drawable is used only when the
        // attribute is absent.
        defaultBackground =  typedArray.getDrawable(R.styleable.CommonEditText_inputParentDefaultBackground)?:
            ContextCompat.getDrawable(context, R.drawable.a4x_shape_rect_gray_circle)
        autoFillBackground =  typedArray.getDrawable(R.styleable.CommonEditText_inputParentAutoFillBackground)?:
            ContextCompat.getDrawable(context, R.drawable.a4x_shape_rect_theme_a10_circle)
        clearAutoFillOnFocus = typedArray.getBoolean(R.styleable.CommonEditText_clearAutoFillOnFocus, false)
        typedArray.recycle()

        // Because a non-null root is passed and attached, inflate returns that same parent. The
        // findViewById lookups below therefore search the whole parent, not just the inflated
        // layout.
        val rootView = LayoutInflater.from(context).inflate(R.layout.a4x_edit_text_common, view)
        inputContainer = rootView.findViewById(R.id.ll_input_parent)
        mEditText = rootView.findViewById(R.id.edit_text)
        mEditText.textSize = 16f
        mEditText.hint = hintText
        // Assigning filters replaces the whole array, so this length filter is the only one
        // present at this point.
        mEditText.filters = arrayOf(InputFilter.LengthFilter(maxLength))
        TextLengthUtils.disableEmoji(mEditText)

        with(mEditText) {
            // Both listeners receive this wrapper, not the edit text, so they can reach autoFilled
            // and the other state here.
            addTextChangedListener(FieldTextWatcher(this@AutoFillField))
            onFocusChangeListener = AutoFillFocusListener(this@AutoFillField)
        }

        mEndDeleteIcon = rootView.findViewById(R.id.image_delete)
        // Setting an empty string goes through the normal text-change path, so every registered
        // TextWatcher sees the clear.
        mEndDeleteIcon.setOnClickListener { mEditText.setText("") }

        // set the password mode.
        if (editMode == 1) {
            // TYPE_CLASS_TEXT or TYPE_TEXT_VARIATION_PASSWORD is 0x01 or 0x80 = 0x81, the same
            // value setInputType tests for to pick masking.
            mEditText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            mEditText.transformationMethod = MaskedPasswordTransformation()
            // mEndEyeIcon is assigned only inside this branch; in normal mode it stays
            // uninitialized.
            mEndEyeIcon = rootView.findViewById(R.id.image_eye)
            mEndEyeIcon.visibility = View.VISIBLE

            // Toggles between the masked and the plain password; if there is text,
            // the cursor is moved to the end and the field requests focus.
            mEndEyeIcon.setOnClickListener {
                // The first tap turns false into true and reveals the text; the next tap masks it
                // again.
                eyeVisible = !eyeVisible
                LogUtils.d(TAG, "mEyeVisable:" + eyeVisible)

                if (eyeVisible) {
                    mEditText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                    mEditText.transformationMethod = HideReturnsTransformationMethod.getInstance()
                    mEndEyeIcon.setImageResource(R.mipmap.eye_open)
                } else {
                    mEditText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    mEditText.transformationMethod = MaskedPasswordTransformation()
                    mEndEyeIcon.setImageResource(R.mipmap.eye_close)
                }

                // Move cursor to end
                mEditText.text?.let { text ->
                    if (text.isNotEmpty()) {
                        // Changing inputType and transformationMethod can leave the cursor
                        // elsewhere, so it is put after the last character. For "abc" the
                        // selection goes to 3.
                        mEditText.setSelection(mEditText.text!!.length)
                        mEditText.requestFocus()
                    }
                }
            }
        }
    }

    /**
     * Adds a [TextWatcher] to the underlying text input view.
     *
     * Ensure you call [removeTextChangedListener] when the listener is no longer needed
     * to avoid memory leaks. Safe to invoke from UI thread only.
     *
     * @param textWatcher The [TextWatcher] instance to receive text change callbacks.
     */
    override fun addTextChangedListener(textWatcher: TextWatcher) {
        mEditText.addTextChangedListener(textWatcher)
    }

    /**
     * Marks the field as auto-filled and shows the given text with auto-fill styling.
     *
     * Side effects:
     * - If in password mode, hides the eye icon.
     * - Sets the text of the underlying input.
     * - Applies the auto-fill background to the container.
     * - Updates [autoFilled] to `true`.
     *
     * @param text The auto-filled credential string to display.
     */
    override fun autoFillText(text: String) {
        // The eye icon is hidden before the text is written, so a revealed auto-filled value
        // cannot be toggled from the icon.
        if (editMode == 1) {
            setPasswordEyeIconVisible(false)
        }
        // setText runs before autoFilled becomes true, so watchers triggered by this write still
        // see autoFilled as false.
        this.text = text
        inputContainer.background = autoFillBackground
        // Set last; the flag reads true only once the text and background are both in place.
        autoFilled = true
    }

    fun clearAutoFillState() {
        // Cleared before the text, so the watchers fired by the next line already see autoFilled
        // as false.
        autoFilled = false
        // Assigning null empties the field; the typed or filled value is discarded, not just the
        // styling.
        mEditText.text = null
        if (editMode == 1) {
            // Restores the eye icon that autoFillText hid; in normal mode there is none to
            // restore.
            setPasswordEyeIconVisible(true)
        }
        inputContainer.background = defaultBackground
    }

    /**
     * Exposes the current [Editable] content of the input.
     *
     * @return The internal [Editable] backing the text input.
     */
    override fun getEditableText(): Editable? {
        return mEditText.text
    }

    /**
     * Returns the current text content as a string.
     *
     * @return The plain text value of the field.
     */
    override var text: String
        get() {
            // Always returns a String, empty when the field has no content.
            return mEditText.text.toString()
        }
        set(text) {
            // Passes through to the edit text, firing all registered watchers; autoFilled and the
            // background are not changed.
            mEditText.setText(text)
        }

    /**
     * Removes a previously added [TextWatcher] from the text input.
     *
     * @param textWatcher The [TextWatcher] to remove.
     */
    override fun removeTextChangedListener(textWatcher: TextWatcher) {
        mEditText.removeTextChangedListener(textWatcher)
    }

    /**
     * Sets the background of the content title.
     *
     * @param backgroundRes Drawable resource to assign.
     */
    override fun setContentTitleBackground(backgroundRes: Int) {
        // Forwards to the TextInputView default; nothing in this view changes the title
        // background.
        super.setContentTitleBackground(backgroundRes)
    }

    /**
     * Set the delete icon's visibility to be ImageView.VISIBLE
     *
     * @param visiable true to set the delete icon's visibility to be View.VISIBLE, false to set the visibility to be View.GONE.
     */
    override fun setDeleteIconVisiable(visiable: Boolean) {
        deleteIconVisible = visiable
        // GONE rather than INVISIBLE, so the row gives up the icon's space when hidden.
        mEndDeleteIcon.visibility = if (visiable) View.VISIBLE else View.GONE
    }

    /**
     * Sets the input type to email.
     */
    override fun setEmailNormalType() {
        // Sets a plain email keyboard without changing editMode, so the eye icon, if present,
        // stays visible and wired.
        mEditText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        mEditText.transformationMethod = HideReturnsTransformationMethod.getInstance()
    }

    /**
     * Set EditText enable status.
     * @param enabled The status of editText, true is enable false is disable.
     */
    override fun setEnabled(enabled: Boolean) {
        mEditText.isEnabled = enabled
        // The eye icon exists only in password mode, hence the initialization check before
        // touching it.
        if (::mEndEyeIcon.isInitialized) mEndEyeIcon.isEnabled = enabled
        mEndDeleteIcon.isEnabled = enabled
    }

    /**
     * Displays error text.
     *
     * @param errorText The error message to display.
     */
    override fun setErrorText(errorText: String) {
        super.setErrorText(errorText)
    }

    /**
     * Sets the hint text for the EditText.
     *
     * @param hintText the text which would be hinted
     */
    override fun setHint(hintText: String) {
        mEditText.hint = hintText
    }

    /**
     * Sets the input type; password types are masked, other types are shown as plain text.
     * @param type The type of text which would be entered.
     */
    override fun setInputType(type: Int) {
        mEditText.inputType = type
        // Kotlin's infix or binds tighter than ==, so this matches exactly 0x80 or 0x81. Any other
        // value, such as TYPE_CLASS_NUMBER or TYPE_NUMBER_VARIATION_PASSWORD (0x12), gets the
        // plain transformation.
        if (type == InputType.TYPE_TEXT_VARIATION_PASSWORD || type == InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT) {
            mEditText.transformationMethod = MaskedPasswordTransformation()
        } else {
            mEditText.transformationMethod = HideReturnsTransformationMethod.getInstance()
        }
    }

    /** set the max length of the editText text
     * @param maxLength maximum number of characters.
     */
    override fun setMaxEditLength(maxLength: Int) {
        // Replaces the whole filter array, dropping any filter set earlier on mEditText, including
        // the one from init.
        mEditText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
    }

    override fun setNumberNormalType() {
        // Numeric keyboard with unmasked display; editMode is left unchanged.
        mEditText.inputType = InputType.TYPE_CLASS_NUMBER
        mEditText.transformationMethod = HideReturnsTransformationMethod.getInstance()
    }

    /**
     * Toggle password visibility for the current field.
     *
     * @param visible `true` to show the raw password; `false` to mask it.
     */
    override fun setOriginPasswordVisible(visible: Boolean) {
        // Sets the same values as the eye listener, but leaves eyeVisible unchanged. A later tap
        // on the icon therefore flips from the old eyeVisible value.
        if (!visible) {
            mEditText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            mEditText.transformationMethod = MaskedPasswordTransformation()
            if (::mEndEyeIcon.isInitialized) mEndEyeIcon.setImageResource(R.mipmap.eye_close)
        } else {
            mEditText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            mEditText.transformationMethod = HideReturnsTransformationMethod.getInstance()
            if (::mEndEyeIcon.isInitialized) mEndEyeIcon.setImageResource(R.mipmap.eye_open)
        }
    }

    /**
     * Show or hide the password visibility eye icon in password mode.
     *
     * @param visible `true` to show the eye icon; `false` to hide it.
     *  Only applies when the field is configured for password input.
     */
    override fun setPasswordEyeIconVisible(visible: Boolean) {
        // Does nothing in normal mode, because the icon was never looked up there.
        if (::mEndEyeIcon.isInitialized) mEndEyeIcon.visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Sets the input type to normal password where invisible is showed.
     */
    override fun setPasswordNormalType() {
        mEditText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        mEditText.transformationMethod = MaskedPasswordTransformation()
    }

    override fun setSelection(start: Int) {
        // The index must lie within the current text length; EditText.setSelection throws for
        // positions past the end.
        mEditText.setSelection(start)
    }


    companion object {
        /** The eye icon's action (ClearTextListener's non-zero action): toggles the password's visibility. */
        @JvmStatic
        fun onDefaultAction(field: AutoFillField) {
            if (field.editMode == 1) field.mEndEyeIcon.performClick()
        }
    }

    open class AutoFillFieldWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {

        }

    }
}
