package com.ai.settingcore

/**
 * The option values of the "nightVisionMode" attribute, also used as the keys of its rows.
 */
object NightVisionModes {
    /** Black and white picture lit by the infrared lamps. */
    const val INFRARED = "infrared"

    /** Colour picture lit by the white light. */
    const val WHITE = "white"
}
