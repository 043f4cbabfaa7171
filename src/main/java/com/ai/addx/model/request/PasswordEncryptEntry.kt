package com.ai.addx.model.request

/**
 * Asks whether the password of this account must be sent encrypted. One of email and phone is set.
 */
class PasswordEncryptEntry(
    var email: String? = null,
    var phone: String? = null
) : BaseEntry()
