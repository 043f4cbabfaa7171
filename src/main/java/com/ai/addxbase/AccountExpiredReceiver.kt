/*
 * Passes the int "data" extra of each received broadcast (0 when absent) to the account-change
 * listener, and does nothing when none is set.
 */
package com.ai.addxbase

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class AccountExpiredReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (AppContextHolder.getInstance().getAccountChangeListener() != null) {
            AppContextHolder.getInstance().getAccountChangeListener()
                .onAccountInfoError(intent.getIntExtra("data", 0))
        }
    }
}
