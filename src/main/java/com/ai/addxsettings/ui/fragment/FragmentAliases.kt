package com.ai.addxsettings.ui.fragment

/** Switch listener of the ringtone screen (action 2 of CheckedChangeDispatcher). */
typealias RingtoneChnageListener = CheckedChangeDispatcher

/** The weekly sleep plans of the device. */
typealias SleepSettingTimeFragment = SleepTimeSettingFragment
