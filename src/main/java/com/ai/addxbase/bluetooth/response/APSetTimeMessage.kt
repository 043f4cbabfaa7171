package com.ai.addxbase.bluetooth.response

import com.ai.addxbase.bluetooth.APRequestKey
import com.ai.addxbase.bluetooth.request.BaseRequestData

import java.util.Calendar
import java.util.TimeZone

/**
 * @property utcTime seconds since epoch
 * @property timeZone raw offset in minutes
 * @property dst daylight saving offset in minutes
 */
class APSetTimeMessage: BaseRequestData(APRequestKey.REQUEST_SET_TIME) {
    var timeZoneArea = ""
    var utcTime: Long
    var timeZone: Int
    var dst: Int
    init {
        val calendar = Calendar.getInstance()
        // Milliseconds to seconds, e.g. 1700000000123 becomes 1700000000.
        utcTime = calendar.timeInMillis / 1000
        timeZoneArea = TimeZone.getDefault().id
        // Raw offset excludes DST, e.g. UTC+8 is 28800000 ms, giving 480.
        timeZone = TimeZone.getDefault().getRawOffset() / 60 / 1000
        // Offset now in effect, e.g. 3600000 gives 60, otherwise 0.
        dst = calendar[Calendar.DST_OFFSET] / 60000
    }
}
