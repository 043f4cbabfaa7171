/*
 * Builds the alarm-related extras on a notification Intent from a NotifyBean, keyed by its
 * msgType. It copies the bean's fields for types 501 and 502, and for 501 with playAlarm it also
 * calls doAlarm and rewrites the extras. If the lowest bit of flags is set, it calls cancelAlarm
 * and marks the type as 503.
 */
package com.ai.guard.vicohome.notification

import android.content.Intent
import com.ai.addx.model.request.SerialNoEntry
import com.ai.addxnet.ApiClient
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

@JvmOverloads
fun addAlarmParams(intent: Intent, bean: NotifyBean?, playAlarm: Boolean, flags: Int? = 0) {
    intent.putExtra("extra_notification_trace_id", bean?.traceId ?: "")
    if (bean?.msgType == 501 || bean?.msgType == 502) {
        //警报要更新持续时间、开始时间
        intent.putBeanExtras(bean)
        intent.putExtra("extra_alarm_start_time", bean.alarmDelayTimeStamp)
    }
    // The blocks run in order and later putExtra calls replace earlier ones. For example, msgType
    // 501 with playAlarm and flags 1 ends with type 503, duration 8 and start time now.
    if (bean?.msgType == 501 && playAlarm) {
        ApiClient.getInstance().doAlarm(bean.device?.serialNumber ?: "", SilentResponseSubscriber())
        intent.putExtra("extra_notification_msg_type", 502)
        intent.putExtra("extra_alarm_duration", 8L)
        intent.putExtra("extra_alarm_start_time", System.currentTimeMillis() / 1000)
    }
    // Infix `and` binds tighter than `==`, so this checks the lowest bit. A null flags counts as
    // 0; flags 3 gives 3 and 1 = 1, which is true.
    val cancel = (flags ?: 0) and 1 == 1
    if (bean != null && (bean.msgType == 501 || bean.msgType == 502)
        && cancel
    ) {
        //取消警报
        ApiClient.getInstance().cancelAlarm(SerialNoEntry(bean.device.serialNumber))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(NextOnlyResponseSubscriber())
        intent.putExtra("extra_notification_msg_type", 503)
    }
}

/**
 * Copies only the bean's own fields; a null bean adds nothing.
 */
private fun Intent.putBeanExtras(bean: NotifyBean?) {
    bean?.let {
        putExtra("extra_notification_msg_type", it.msgType)
        putExtra("extra_alarm_duration", it.alarmDuration)
        putExtra("extra_serial_number", it.device.serialNumber)
        putExtra("extra_device_name", it.device.deviceName)
    }
}
