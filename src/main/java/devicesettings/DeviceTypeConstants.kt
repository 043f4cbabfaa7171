package devicesettings

/** Groups of device settings items (the keys of the settings page). */
object DeviceTypeConstants {
    /**
     * Items that need the cloud, so they are dimmed while the phone talks to the camera over its
     * own hotspot: notifications, sleep plan, sharing, guests, calls, chime and cloud service.
     */
    @JvmField
    val TYPE_AP_CONN: Set<Int> = setOf(2002, 2005, 2011, 2015, 2018, 2019, 2052)
}
