package com.ai.addxbase

/**
 * Device model groups as the cloud reports them in a device's deviceType.
 */
object DeviceModelSwap {
    object DeviceType {
        /** A plain camera. */
        const val CAMERA = 0
        /** A bird feeder camera. */
        const val BIRD = 1
        /** An A32 device, listed under its type name. */
        const val A32 = 2
    }
}
