/*
 * Maps a numeric server error code to a localized message from the application's string resources.
 * Several codes share a message: -1035, -1033 and -1028 all give request_frequent, and -1032,
 * -1031 and -1034 all give error_vaild_code. Any unlisted code falls back to
 * other_error_with_code, the same string as -99999.
 */
package com.ai.guard.vicohome.utils

import com.ai.guard.vicohome.MyApp
import com.ai.guard.vicohome.R

object ErrorMessageParser {

    fun parse(errorCode: Int): String {
        val context = MyApp.getInstance()
        return when (errorCode) {
            -1012 -> context.getString(R.string.password_or_code_invalid)
            -1036 -> context.getString(R.string.verification_code_expired)
            -1035 -> context.getString(R.string.request_frequent)
            -1033 -> context.getString(R.string.request_frequent)
            -1032, -1031, -1034 -> context.getString(R.string.error_vaild_code)
            -1028 -> context.getString(R.string.request_frequent)
            -1027 -> context.getString(R.string.verificatio_code_require)
            -1026 -> context.getString(R.string.password_code_error)
            -1021 -> context.getString(R.string.pwd_error)
            -1001 -> context.getString(R.string.email_unregister_tips)
            -99999 -> context.getString(R.string.other_error_with_code)
            else -> context.getString(R.string.other_error_with_code)
        }
    }

}
