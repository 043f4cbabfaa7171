/*
 * Shows a short toast with a fixed error string; the throwable itself is ignored.
 */
package com.ai.addxsettings.ui

import com.ai.addxbase.util.ToastUtils
import com.ai.addxsettings.R

internal object OtherErrorCallback : (Throwable) -> Unit {
     override fun invoke(error: Throwable) {
        ToastUtils.showShort(R.string.other_error_with_code)
    }
}
