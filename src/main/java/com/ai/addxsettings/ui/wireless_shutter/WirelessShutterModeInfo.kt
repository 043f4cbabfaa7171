/*
 * Describes one wireless shutter mode as its ShutterMode plus string resource ids for its name,
 * description and description keywords.
 */
package com.ai.addxsettings.ui.wireless_shutter

import androidx.annotation.StringRes

data class WirelessShutterModeInfo(val mode : ShutterMode,
                                   @StringRes val modeName : Int,
                                   @StringRes val modeDescription : Int,
                                   @StringRes val modeDescKeyWords : Int
)
