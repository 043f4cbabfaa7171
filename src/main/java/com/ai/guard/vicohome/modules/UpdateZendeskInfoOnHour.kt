/*
 * Refreshes the account's node host information at most once an hour. It compares the stored last
 * update time with the current time and returns when no more than one hour has passed. Otherwise
 * it queries the node host for the user's email and saves the result only when result is 0.
 */
package com.ai.guard.vicohome.modules

import android.content.Context
import com.ai.addx.model.request.NodeUrlEntry
import com.ai.addxbase.AccountManager
import com.ai.addxbase.GlobalSwap
import com.ai.addxnet.ApiClient
import com.ai.addxnet.NodePreferences
import java.util.concurrent.TimeUnit
import kotlin.math.abs

internal suspend fun updateZendeskInfoOnHour(context: Context) {
    val lastUpdateTime = NodePreferences.getInstance(context).lastUpdateTime
    val interval = abs(System.currentTimeMillis() - lastUpdateTime)

    // 判断是否已经超过了1个小时
    if (interval <= TimeUnit.HOURS.toMillis(1)) {
        return
    }
    val userBean = AccountManager.getInstance().user
    // Without a logged-in user, an empty email is sent.
    val email = userBean?.email ?: ""
    val data = GlobalSwap.await(ApiClient.getInstance().queryNodeHost(NodeUrlEntry(email)))
    if (data != null && data.result == 0) {
        AccountManager.getInstance().updateNodeInfo(context, data)
    }
}
