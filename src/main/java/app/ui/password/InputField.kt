/*
 * Builds a vertical column into the given parent: a title line, then a row holding the edit text,
 * a delete icon and, in password mode only, an eye icon, then an error line. Styled attributes are
 * read once at construction and pick the mode, hint, length limit, backgrounds and whether focus
 * clears auto-filled content. The row's background moves among default, focus, error and auto-fill
 * drawables. The methods that leave the error or auto-fill look choose the focus or default
 * drawable by whether the edit text has focus. In password mode the eye switches the text between
 * a masked and a plain transformation.
 */
package app.ui.password

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat

import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.TextLengthUtils
import com.ai.addxbase.R

/**
 * A text input with a content title above it (shown while focused) and an error text below it.
 * Like [AutoFillField] it builds its row into the given parent and drives it through
 * [TextInputView]; setErrorText shows the error and colours the row until cleanErrorText or the
 * next edit (InputTextWatcher) clears it.
 */
class InputField @JvmOverloads constructor(
    var view: ViewGroup,
    var context: Context,
    var attrs: AttributeSet? = null,
    var defStyleAttr: Int = 0
) : TextInputView {

    val TAG = "InputField"

    // 0 - normal mode, 1 - password mode.
    private var editMode: Int = 0

    lateinit var mEditText: AppCompatEditText
    lateinit var mEndDeleteIcon: ImageView
    /**
     * Null unless editMode is 1, so toggleEye and setPasswordEyeIconVisible do nothing in normal
     * mode.
     */
    var mEndEyeIcon: ImageView? = null

    /** The title above the row; shown in the primary colour while the field has focus. */
    lateinit var inputContentTitle: TextView

    /** The row holding the edit text and its icons; its background follows focus and errors. */
    lateinit var inputParent: LinearLayout

    /** The error line below the row. */
    lateinit var errorTextView: TextView

    var inputParentDefaultBackground: Drawable? = null
    var inputParentFocusBackground: Drawable? = null
    var inputParentErrorBackground: Drawable? = null
    /**
     * Set only from the attribute or its fallback, and used only by autoFillText.
     */
    private var autoFillBackground: Drawable? = null

    /** True while an error text is shown. */
    var errorStatus = false
        /**
         * Within this class only setErrorText and cleanErrorText change it.
         */
        private set

    /** Whether the delete icon shows once there is text. */
    @JvmField
    var showDeleteIcon = true

    /** True while the field holds auto-filled content (see autoFillText). */
    @JvmField
    var autoFillActive = false

    /** Whether gaining focus clears the auto-filled content. */
    @JvmField
    var clearOnFocus = false

    /**
     * Only toggleEye changes this flag. Calling setOriginPasswordVisible directly does not update
     * it.
     */
    private var eyeVisible = false

    init {
        // Every attribute is read before the typed array is recycled below; it must not be read
        // after recycle.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonEditText)
        // Only the value 1 is ever tested, so any other value behaves as normal mode.
        editMode = typedArray.getInt(R.styleable.CommonEditText_editMode, 0)
        val hintText = typedArray.getString(R.styleable.CommonEditText_hintText)
        // Without the attribute the limit is Int.MAX_VALUE, so the length filter in effect allows
        // any length.
        val maxLength = typedArray.getInt(R.styleable.CommonEditText_maxLength, Int.MAX_VALUE)
        showDeleteIcon = typedArray.getBoolean(R.styleable.CommonEditText_endDeleteIconVisiable, true)
        inputParentDefaultBackground = typedArray.getDrawable(R.styleable.CommonEditText_inputParentDefaultBackground)
            ?: ContextCompat.getDrawable(context, R.drawable.a4x_shape_rect_gray_circle)
        autoFillBackground = typedArray.getDrawable(R.styleable.CommonEditText_inputParentAutoFillBackground)
            ?: ContextCompat.getDrawable(context, R.drawable.a4x_shape_rect_theme_a10_circle)
        clearOnFocus = typedArray.getBoolean(R.styleable.CommonEditText_clearAutoFillOnFocus, false)
        typedArray.recycle()
        // Unlike the default and auto-fill backgrounds, the focus and error backgrounds come only
        // from resources and cannot be set by attributes.
        inputParentFocusBackground = ContextCompat.getDrawable(context, R.drawable.bg_white_stroke_gray_corners_8)
        inputParentErrorBackground = ContextCompat.getDrawable(context, R.drawable.bg_white_stroke_warning_corners_8)

        val column = LinearLayout(context)
        column.orientation = LinearLayout.VERTICAL
        inputContentTitle = TextView(context)
        inputContentTitle.text = hintText
        // Hidden until setErrorText or the focus listener shows it.
        inputContentTitle.visibility = View.GONE
        column.addView(inputContentTitle)

        inputParent = LinearLayout(context)
        inputParent.orientation = LinearLayout.HORIZONTAL
        inputParent.background = inputParentDefaultBackground
        mEditText = AppCompatEditText(context)
        mEditText.textSize = 16f
        mEditText.hint = hintText
        // The edit text's own background is removed so that the row's drawable alone frames the
        // input.
        mEditText.background = null
        mEditText.filters = arrayOf(InputFilter.LengthFilter(maxLength))
        TextLengthUtils.disableEmoji(mEditText)
        // A width of 0 with weight 1 gives the edit text all the width the icons leave.
        inputParent.addView(mEditText, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        mEndDeleteIcon = ImageView(context)
        mEndDeleteIcon.visibility = View.GONE
        // Starts hidden; setDeleteIconVisiable shows it only when there is text. It uses action 0
        // of the same listener class whose action 1 the eye uses.
        mEndDeleteIcon.setOnClickListener(ClearTextAndErrorListener(this, 0))
        inputParent.addView(mEndDeleteIcon)
        column.addView(inputParent)

        errorTextView = TextView(context)
        errorTextView.setTextColor(ContextCompat.getColor(context, R.color.error))
        errorTextView.visibility = View.GONE
        column.addView(errorTextView)
        view.addView(column, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        // This watcher is attached before any watcher a caller adds, so it sees each change first.
        mEditText.addTextChangedListener(InputTextWatcher(this))
        mEditText.onFocusChangeListener = InputFocusListener(this, mEditText)

        // The eye starts on the closed image with masked text, which matches eyeVisible starting
        // as false.
        if (editMode == 1) {
            mEditText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            mEditText.transformationMethod = MaskedPasswordTransformation()
            val eye = ImageView(context)
            eye.setImageResource(R.mipmap.eye_close)
            eye.setOnClickListener(ClearTextAndErrorListener(this, 1))
            inputParent.addView(eye)
            mEndEyeIcon = eye
        }
    }

    /** Toggles between the masked and the plain password, keeping the cursor at the end. */
    fun toggleEye() {
        // Returns early in normal mode, where no eye icon exists.
        val eye = mEndEyeIcon ?: return
        eyeVisible = !eyeVisible
        LogUtils.d(TAG, "mEyeVisable:$eyeVisible")
        setOriginPasswordVisible(eyeVisible)
        eye.setImageResource(if (eyeVisible) R.mipmap.eye_open else R.mipmap.eye_close)
        val text = mEditText.text
        // The cursor moves to the end and focus is requested only when there is text; an empty
        // field keeps its current focus state.
        if (text != null && text.isNotEmpty()) {
            mEditText.setSelection(text.length)
            mEditText.requestFocus()
        }
    }

    override var text: String
        get() = mEditText.text.toString()
        set(text) {
            // Setting text runs every attached watcher, just as typing does.
            mEditText.setText(text)
        }

    override fun autoFillText(text: String) {
        // The eye is hidden in password mode, so it cannot be toggled while the field holds filled
        // content.
        if (editMode == 1) setPasswordEyeIconVisible(false)
        this.text = text
        // Set after the text, so any background a watcher applied during the fill is replaced by
        // the auto-fill look.
        inputParent.background = autoFillBackground
        autoFillActive = true
    }

    /** Ends the auto-filled state: the filled value is dropped and the row looks plain again. */
    fun clearAutoFillState() {
        // The flag drops before the text is cleared, so watchers run by the clear already see
        // auto-fill as ended.
        autoFillActive = false
        mEditText.text = null
        if (editMode == 1) setPasswordEyeIconVisible(true)
        inputParent.background = if (mEditText.hasFocus()) inputParentFocusBackground else inputParentDefaultBackground
    }

    override fun addTextChangedListener(textWatcher: TextWatcher) {
        mEditText.addTextChangedListener(textWatcher)
    }

    override fun removeTextChangedListener(textWatcher: TextWatcher) {
        mEditText.removeTextChangedListener(textWatcher)
    }

    /** Shows the error below the row, in the error colour, and marks the title and row as wrong. */
    override fun setErrorText(errorText: String) {
        errorStatus = true
        errorTextView.text = errorText
        errorTextView.visibility = View.VISIBLE
        inputContentTitle.visibility = View.VISIBLE
        inputContentTitle.setTextColor(ContextCompat.getColor(context, R.color.error))
        // The error look replaces any auto-fill background, while autoFillActive itself stays
        // unchanged.
        inputParent.background = inputParentErrorBackground
    }

    /** Hides the error and gives the row the look that its focus state calls for. */
    override fun cleanErrorText() {
        errorStatus = false
        errorTextView.text = ""
        errorTextView.visibility = View.GONE
        // With focus the title stays visible in the primary colour. Without focus the title hides
        // again, so a title shown only by the error goes away.
        if (mEditText.hasFocus()) {
            inputContentTitle.setTextColor(ContextCompat.getColor(context, R.color.primary))
            inputParent.background = inputParentFocusBackground
        } else {
            inputContentTitle.visibility = View.GONE
            inputParent.background = inputParentDefaultBackground
        }
    }

    override fun setPasswordEyeIconVisible(isVisible: Boolean) {
        mEndEyeIcon?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun setOriginPasswordVisible(isVisible: Boolean) {
        if (isVisible) {
            // The revealed text uses the same input type and transformation as setEmailNormalType.
            mEditText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            mEditText.transformationMethod = HideReturnsTransformationMethod.getInstance()
        } else {
            mEditText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            mEditText.transformationMethod = MaskedPasswordTransformation()
        }
    }

    override fun setDeleteIconVisiable(isVisiable: Boolean) {
        showDeleteIcon = isVisiable
        // The icon shows only when both the flag is set and the field has text. For example,
        // setDeleteIconVisiable(true) on an empty field keeps the icon hidden.
        mEndDeleteIcon.visibility = if (isVisiable && text.isNotEmpty()) View.VISIBLE else View.GONE
    }

    override fun setContentTitleBackground(resId: Int) {
        inputContentTitle.setBackgroundResource(resId)
    }

    override fun setNumberNormalType() {
        mEditText.inputType = InputType.TYPE_CLASS_NUMBER
        mEditText.transformationMethod = HideReturnsTransformationMethod.getInstance()
    }

    override fun setPasswordNormalType() {
        mEditText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        mEditText.transformationMethod = MaskedPasswordTransformation()
    }

    override fun setEmailNormalType() {
        mEditText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        mEditText.transformationMethod = HideReturnsTransformationMethod.getInstance()
    }

    override fun setEnabled(enabled: Boolean) {
        mEditText.isEnabled = enabled
        // Only the three input views change; the title and error line keep their state.
        mEndEyeIcon?.isEnabled = enabled
        mEndDeleteIcon.isEnabled = enabled
    }

    override fun setHint(text: String) {
        mEditText.hint = text
        // The title repeats the hint, as it does in init.
        inputContentTitle.text = text
    }

    override fun setInputType(type: Int) {
        mEditText.inputType = type
        // Only two values count as password: the bare text variation (0x80) and that variation
        // with TYPE_CLASS_TEXT (0x81). For example, TYPE_CLASS_NUMBER or
        // TYPE_NUMBER_VARIATION_PASSWORD gives 0x12, which is neither, so it gets the plain
        // transformation.
        if (type == InputType.TYPE_TEXT_VARIATION_PASSWORD || type == (InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT)) {
            mEditText.transformationMethod = MaskedPasswordTransformation()
        } else {
            mEditText.transformationMethod = HideReturnsTransformationMethod.getInstance()
        }
    }

    override fun getEditableText(): Editable? = mEditText.text

    override fun setSelection(start: Int) {
        // EditText throws IndexOutOfBoundsException when start is beyond the current text length.
        mEditText.setSelection(start)
    }

    override fun setMaxEditLength(maxEditTextMaxLength: Int) {
        // Assigning a new array drops every filter set before, including the one from init.
        mEditText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxEditTextMaxLength))
    }

    /** Base of the field's text watchers; does nothing on its own. */
    open class InputFieldWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {}
    }

    /**
     * Forwards to toggleEye, so in normal mode it does nothing.
     */
    companion object {
        /** The eye icon's action (ClearTextAndErrorListener's non-zero action). */
        @JvmStatic
        fun onDefaultAction(field: InputField) = field.toggleEye()
    }
}
