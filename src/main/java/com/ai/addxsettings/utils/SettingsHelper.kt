package com.ai.addxsettings.utils

import com.ai.addxbase.util.AppFuntionHelper

object SettingsHelper {

    /**
     * Whether bird detections are listed with the other AI notifications. The bird tenant lists
     * them there; the other apps keep them in their own AI bird section.
     */
    @JvmStatic
    fun mergeBirdNotification(): Boolean = AppFuntionHelper.isKIWIBIT()
}
