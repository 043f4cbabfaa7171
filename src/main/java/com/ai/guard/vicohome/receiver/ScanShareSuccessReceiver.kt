/*
 * Opens ShareResultActivity whenever its broadcast arrives, ignoring the intent's contents apart
 * from logging them. The new-task flag is added because the context given to a receiver is not an
 * activity.
 */
package com.ai.guard.vicohome.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.belvovia.common.utils.ActivityLauncher
import com.belvovia.common.utils.LogUtils
import com.ai.guard.vicohome.ShareResultActivity

class ScanShareSuccessReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        LogUtils.d("ScanShareSuccessReceiver", "onReceive " + intent.toString())
        ActivityLauncher.startActivity(
            context, Intent(context, ShareResultActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
