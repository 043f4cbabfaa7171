/*
 * Resets per-account UI state on an account switch by turning off both bird-tab flags and removing
 * the stored smart-push batch request marker.
 */
package com.ai.addxbase

import android.content.Context
import app.settings.AppPreferences
import com.belvovia.common.utils.PreferenceStore

object AccountChangeHandler {

    fun onAccountChange(context: Context, lastAccount: String, newAccount: String) {
        val preferences = AppPreferences.getInstance(context)
        preferences.setNeedAddBirdTab(false)
        preferences.setNeedShowBirdTab(false)
        PreferenceStore.getInstance(context)
            .remove("KEY_SMART_PUSH_PLUS_BATCH_REQUESTED")
    }
}
