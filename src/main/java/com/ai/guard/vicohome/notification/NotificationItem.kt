/*
 * Records a shown notification's id, time, type, collapse key and safety level, and decides
 * whether a later NotifyBean may replace it. The create method fills the fields from the first
 * bean.
 */
package com.ai.guard.vicohome.notification

import com.belvovia.common.utils.LogUtils

data class NotificationItem(
    val notifyID: Int, val notifyTime: Long,
    val notifyType: Int,
    val collapseKey: String? = "",
    var safetyLevel: String?
) {

    /**
     * The bean always receives this item's id, even when it is rejected. It is rejected if its
     * msgType is lower than the stored type (stored 502, new 501 gives false), or if the stored
     * level is "abnormal" and the new one is not. Only safetyLevel is updated on acceptance.
     */
    fun acceptNewNotifyBean(notifyBean: NotifyBean): Boolean {
        notifyBean.notificationId = notifyID
        if (notifyType > notifyBean.msgType) {
            LogUtils.d("NotificationItem",
                "mNotifyMap---notitytype error:" + notifyType + ">" + notifyBean.msgType
            )
            return false
        }
        if ("abnormal" == safetyLevel && "abnormal" != notifyBean.safetyLevel) {
            LogUtils.d("NotificationItem",
                "acceptNewNotifyBean--- collapse key: " + notifyBean.collapseKey + ", safety level: " + notifyBean.safetyLevel
            )
            return false
        }
        safetyLevel = notifyBean.safetyLevel
        return true
    }

    companion object {
        @JvmStatic
        fun create(
            notifyID: Int, notifyBean: NotifyBean
        ) = NotificationItem(
            notifyID = notifyID,
            notifyTime = System.currentTimeMillis(),
            notifyType = notifyBean.msgType,
            collapseKey = notifyBean.collapseKey ?: System.currentTimeMillis().toString(),
            safetyLevel = notifyBean.safetyLevel
        )
    }
}
