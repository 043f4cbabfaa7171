package com.ai.addxsettings.ui.aiassistant

import com.ai.addx.model.request.AccountEntry
import com.ai.addx.model.request.VerifyEntry
import com.ai.addxbase.helper.security.encryptPasswordForRequest
import com.ai.addxnet.ApiClient
import com.ai.addxsettings.viewmodel.DeviceConfigViewModel
import rx.functions.Func1

/**
 * Merged callbacks. Kind 1 runs on each tick of a timer and asks again whether the pan-tilt
 * calibration of the device [text] has finished (see DeviceConfigViewModel.rotate). Kinds 2 (log
 * in) and 3 (check the password) get the answer of the encryption check and send [text], the
 * password, encrypted (auth version 1) where the account needs it.
 */
class MarkNameErrorHandler<R>(
    private val target: Any,
    private val text: String,
    private val kind: Int,
) : Func1<Any?, R> {
    @Suppress("UNCHECKED_CAST")
    override fun call(value: Any?): R {
        if (kind == 1) {
            (target as DeviceConfigViewModel).rotateCalibration(text, false)
            return null as R
        }
        val needEncrypt = value == true
        val password = if (needEncrypt) encryptPasswordForRequest(text) else text
        return if (kind == 2) {
            val entry = target as AccountEntry
            entry.password = password
            if (needEncrypt) entry.authVersion = 1
            ApiClient.getInstance().login(entry) as R
        } else {
            val entry = target as VerifyEntry
            entry.oldPassword = password
            if (needEncrypt) entry.authVersion = 1
            ApiClient.getInstance().verifyPassword(entry) as R
        }
    }
}
