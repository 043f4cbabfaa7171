package com.ai.addxsettings.viewmodel

import rx.Subscription

/**
 * Settings Module - Subscription Start Logger
 * 
 * Prints the subscription when the device settings update starts
 */
object SubscriptionStartLogger : (Subscription) -> Unit {
    override fun invoke(subscription: Subscription) {
        // Writes to standard output; on Android logcat shows it as System.out.
        println("Subscription started: $subscription")
    }
}
