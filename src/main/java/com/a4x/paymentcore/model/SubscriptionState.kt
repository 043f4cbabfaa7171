/*
 * Maps subscription state strings from JSON to enum constants; any string without an exact match
 * becomes UNKNOWN instead of failing.
 */
package com.a4x.paymentcore.model

enum class SubscriptionState(val jsonValue: String) {
    ACTIVE("ACTIVE"),
    CANCELED("CANCELED"),
    PAUSE_SCHEDULED("PAUSE_SCHEDULED"),
    IN_GRACE_PERIOD("IN_GRACE_PERIOD"),
    PAUSED("PAUSED"),
    EXPIRED("EXPIRED"),
    ON_HOLD("ON_HOLD"),
    IN_GRACE_PERIOD_AFTER_PAUSE("IN_GRACE_PERIOD_AFTER_PAUSE"),
    ON_HOLD_AFTER_PAUSE("ON_HOLD_AFTER_PAUSE"),

    // 未知兜底
    UNKNOWN("UNKNOWN");

    companion object {
        fun fromJson(value: String): SubscriptionState {
            // The match is case-sensitive, so "active" returns UNKNOWN, not ACTIVE.
            return values().firstOrNull { it.jsonValue == value }
                ?: UNKNOWN
        }
    }
}
