package com.ai.addxsettings.ui.fragment


/** The weekly sleep plans of the device. */
typealias SleepSettingTimeFragment = SleepTimeSettingFragment
