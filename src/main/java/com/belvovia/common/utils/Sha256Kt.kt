/*
 * Extension that passes the string to BrokeVoiceListener.encryptSHA256ToString and returns that
 * result.
 */
package com.belvovia.common.utils

fun String.sha256Encrypt(): String {
    return BrokeVoiceListener.encryptSHA256ToString(this)
}
