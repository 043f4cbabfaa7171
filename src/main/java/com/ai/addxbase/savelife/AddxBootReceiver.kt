/*
 * Listens for the boot-completed broadcast and, only for that action, logs and calls applySaveLife
 * with the receiving context; any other action is ignored.
 */
package com.ai.addxbase.savelife

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.belvovia.common.utils.LogUtils
import savelife.applySaveLife

class AddxBootReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == "android.intent.action.BOOT_COMPLETED") {
            LogUtils.e("addx app to start----")
            applySaveLife(context)
        }
    }
}
