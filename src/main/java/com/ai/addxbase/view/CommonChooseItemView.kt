/*
 * Builds a selectable row by inflating item_common_choose into this LinearLayout and configuring
 * its icon, text and MaterialCheckBox from XML attributes once in init. Later calls look the
 * children up by id each time. Text goes through the case rule fixed at construction, enablement
 * dims the children, and setState swaps the checkbox for a loading spinner. The checked value
 * lives only in the checkbox, which is what isChecked, check, setChecked and toggle read or write.
 */
package com.ai.addxbase.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.belvovia.common.utils.SpanUtils
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.R
import com.ai.addxbase.util.AppFuntionHelper
import com.google.android.material.checkbox.MaterialCheckBox

class CommonChooseItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    enum class UpperWordsType {
        /**
         * 首个字母大写
         */
        First,

        /**
         * 所有单词大写
         */
        All
    }

    private val textColor: Int

    private val upperWordsType: UpperWordsType

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonChooseItemView)
        val iconDrawable = typedArray.getDrawable(R.styleable.CommonChooseItemView_iconChooseSrc)
        val contentText = typedArray.getString(R.styleable.CommonChooseItemView_contextChooseText)
        val contentTextSize =
            typedArray.getDimension(R.styleable.CommonChooseItemView_contentTextSize, -1f)
        // 内容文字的颜色
        textColor = if (AppFuntionHelper.isKIWIBIT()) {
            typedArray.getColor(
                R.styleable.CommonChooseItemView_contentChooseTextColor,
                GlobalSwap.colorInt(R.color.onSurface)
            )
        } else {
            typedArray.getColor(
                R.styleable.CommonChooseItemView_contentChooseTextColor, 0xFF2F3742.toInt()
            )
        }

        // By default the icon is shown and the arrow mode is off.
        val showChooseIcon = typedArray.getBoolean(R.styleable.CommonChooseItemView_showChooseIcon, true)
        val showChooseType = typedArray.getBoolean(R.styleable.CommonChooseItemView_showChooseType, false)
        //字母大小写类型
        val upperWordType = typedArray.getString(R.styleable.CommonChooseItemView_upperWordsType)
        val checkBoxDrawable = typedArray.getDrawable(R.styleable.CommonChooseItemView_checkboxDrawable)

        // Only the string "0" selects First; any other value, including a missing attribute
        // (null), falls back to All.
        upperWordsType = when(upperWordType){
            "0" ->{
                UpperWordsType.First
            }
            else ->{
                UpperWordsType.All
            }
        }

        // The typed array is recycled only after every attribute has been read and is not touched
        // afterwards.
        typedArray.recycle()
        // 设置LinearLayout相关属性
        gravity = Gravity.CENTER_VERTICAL
        // Inflation has to come before every findViewById below, and setContentText needs
        // upperWordsType already assigned.
        LayoutInflater.from(context).inflate(R.layout.item_common_choose, this)
       setContentText(contentText?:"")
        findViewById<TextView>(R.id.content_text).setTextColor(textColor) // 设置内容文字的颜色
        // The -1 default means only a positive dimension from XML overrides the layout's size. It
        // is applied in pixels, matching what getDimension returns.
        if (contentTextSize > 0) {
            findViewById<TextView>(R.id.content_text).setTextSize(
                TypedValue.COMPLEX_UNIT_PX, contentTextSize
            )
        }
        // If the icon is shown but iconChooseSrc is absent, the ImageView gets a null drawable.
        if (showChooseIcon) {
            findViewById<ImageView>(R.id.title_icon).setVisibility(VISIBLE)
            findViewById<ImageView>(R.id.title_icon).setImageDrawable(iconDrawable)
        } else {
            findViewById<ImageView>(R.id.title_icon).visibility = GONE
        }
        // Arrow mode hides the checkbox and spinner; a later setState call makes one of them
        // visible again.
        if(showChooseType) {
            findViewById<MaterialCheckBox>(R.id.choose).visibility = GONE
            findViewById<ProgressBar>(R.id.pb_loading).visibility = GONE
            findViewById<ImageView>(R.id.iv_arrow).visibility = VISIBLE
        }
        if(checkBoxDrawable != null){
            findViewById<MaterialCheckBox>(R.id.choose).setButtonDrawable(checkBoxDrawable)
        }
    }

    fun check(check:Boolean){
        setChecked(check)
    }

    /**
     * Reflects the checkbox's enabled flag set by setItemEnable, not the row's own isEnabled that
     * setState changes.
     */
    val itemEnable:Boolean
        get() = findViewById<MaterialCheckBox>(R.id.choose).isEnabled

    val isChecked: Boolean
        get() = findViewById<MaterialCheckBox>(R.id.choose).isChecked

    fun setChecked(`val`: Boolean) {
        findViewById<MaterialCheckBox>(R.id.choose).setChecked(`val`)
    }

    fun setContentText(text: String) {
        if (upperWordsType == UpperWordsType.First) {
            findViewById<TextView>(R.id.content_text).text = SpanUtils.upperFirstLetter(text)
        } else {
            findViewById<TextView>(R.id.content_text).text = SpanUtils.upperAllWords(text)
        }

    }

    fun setContentTextSizeDP(sizeDP: Float) {
        // The plain textSize setter treats the value as sp.
        findViewById<TextView>(R.id.content_text).textSize = sizeDP // 设置内容文字的大小
    }

    fun setContentTextSizePX(sizePX: Float) {
        findViewById<TextView>(R.id.content_text).setTextSize(TypedValue.COMPLEX_UNIT_PX,sizePX) // 设置内容文字的大小
    }

    fun setIcon(id: Int) {
        findViewById<ImageView>(R.id.title_icon).setVisibility(VISIBLE)
        findViewById<ImageView>(R.id.title_icon).setImageResource(id)
    }

    /**
     * Disabling dims the children to 30% opacity and stops the checkbox taking input; the row
     * itself stays enabled.
     */
    fun setItemEnable(enable: Boolean) {
        if (enable) {
            findViewById<TextView>(R.id.content_text).setAlpha(1f)
            findViewById<ImageView>(R.id.title_icon).setAlpha(1f)
            findViewById<MaterialCheckBox>(R.id.choose).setAlpha(1f)
        } else {
            findViewById<TextView>(R.id.content_text).setAlpha(0.3f)
            findViewById<ImageView>(R.id.title_icon).setAlpha(0.3f)
            findViewById<MaterialCheckBox>(R.id.choose).setAlpha(0.3f)
        }
        findViewById<MaterialCheckBox>(R.id.choose).setEnabled(enable)
    }

    // state: 1 加载中, 2 正常
    fun setState(state: Int) {
        // Values other than 1 and 2 change nothing. Loading uses INVISIBLE so the checkbox keeps
        // its space and the row does not shift, and it disables the row itself.
        when (state) {
            1 -> {
                findViewById<ProgressBar>(R.id.pb_loading).visibility = VISIBLE
                findViewById<MaterialCheckBox>(R.id.choose).visibility = INVISIBLE
                this.isEnabled = false
            }

            2 -> {
                findViewById<ProgressBar>(R.id.pb_loading).visibility = INVISIBLE
                findViewById<MaterialCheckBox>(R.id.choose).visibility = VISIBLE
                this.isEnabled = true
            }
        }
    }

    fun toggle() {
        findViewById<MaterialCheckBox>(R.id.choose).toggle()
    }

}
