/*
 * Maps redeem entry sources to their string codes and back.
 */
package com.a4x.payment.activity

enum class RedeemFromType(val type: String) {
    USER_INFO("user_info"),
    BIND("bind"),
    LIVE("vertical_live");

    companion object {
        fun fromString(value: String): RedeemFromType? {
            // Unknown or differently cased values yield null.
            return entries.find { it.type == value }
        }
    }
}
