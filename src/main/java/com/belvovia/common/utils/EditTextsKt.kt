package com.belvovia.common.utils

import android.widget.EditText

/**
 * Keeps emoji out of this field (see TextLengthUtils.disableEmoji).
 */
fun EditText.disableEmoji() {
    TextLengthUtils.disableEmoji(this)
}
