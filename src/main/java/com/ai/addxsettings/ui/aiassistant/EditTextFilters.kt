package com.ai.addxsettings.ui.aiassistant

import android.content.Context
import android.text.InputFilter
import android.text.Spanned
import android.widget.EditText
import com.ai.addxbase.util.ToastUtils

/**
 * Caps [editText] at [maxLength] characters, keeping its other filters. When input is cut short
 * and [tip] is not empty, [tip] is toasted.
 */
fun lengthFilter(context: Context, editText: EditText, maxLength: Int, tip: String) {
    val filter = object : InputFilter.LengthFilter(maxLength) {
        override fun filter(
            source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int
        ): CharSequence? {
            val result = super.filter(source, start, end, dest, dstart, dend)
            if (result != null && tip.isNotEmpty()) {
                ToastUtils.showShort(tip)
            }
            return result
        }
    }
    editText.filters = editText.filters + filter
}
