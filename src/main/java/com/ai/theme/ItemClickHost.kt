package com.ai.theme

import DeviceTypeConstants

/** Holds the listener that a theme page's items report their taps to (see [ItemClickRouter]). */
abstract class ItemClickHost {
    @JvmField
    var mItemClickListener: DeviceTypeConstants.DeviceSettingsHolder.ItemClickListener? = null
}
