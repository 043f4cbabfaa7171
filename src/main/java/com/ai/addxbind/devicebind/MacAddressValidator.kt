/*
 * Rejects a User SN that is exactly a MAC address, six colon-separated hex pairs such as
 * 0A:1b:2C:3d:4E:5f, with error -10408; anything else gives false and code 0.
 */
package com.ai.addxbind.devicebind

import com.ai.addxbase.ViolationChecker

/**
 * 规则：验证 User SN 是否误填写为 MAC 地址
 */
internal class MacAddressValidator : ViolationChecker {
    private val macAddressRegex = "^[0-9A-Fa-f]{2}(:[0-9A-Fa-f]{2}){5}$".toRegex()

    override fun isViolated(input: String): Pair<Boolean, Pair<Int, String>> {
        return if (macAddressRegex.containsMatchIn(input)) {
            Pair(true, Pair(-10408, "Invalid User SN: $input Detected as a MAC address."))
        } else {
            Pair(false, Pair(0, ""))
        }
    }
}
