package com.ai.addxsettings.ui

import java.util.Locale
import java.util.TimeZone

/**
 * The time zones a device can be set to.
 */
class TimeZoneData {

    /** A time zone by its id ([key], e.g. "Europe/Paris") and its offset text ([zone], "GMT+01:00"). */
    class TimeZoneBean(val key: String, val zone: String)

    companion object {
        /** The region time zones of the system, sorted by id. */
        @JvmStatic
        fun getTimeZone(): List<TimeZoneBean> = TimeZone.getAvailableIDs()
            .filter { it.contains('/') && !it.startsWith("Etc/") && !it.startsWith("SystemV/") }
            .sorted()
            .map { id -> TimeZoneBean(id, offsetText(TimeZone.getTimeZone(id).rawOffset)) }

        private fun offsetText(rawOffset: Int): String {
            val minutes = Math.abs(rawOffset) / 60000
            val sign = if (rawOffset < 0) "-" else "+"
            return String.format(Locale.US, "GMT%s%02d:%02d", sign, minutes / 60, minutes % 60)
        }
    }
}
