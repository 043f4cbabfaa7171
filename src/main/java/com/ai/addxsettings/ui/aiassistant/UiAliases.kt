package com.ai.addxsettings.ui.aiassistant

/** Renames a car the assistant recognised. */
typealias EditNameActivity = CarMarkChangeNameActivity
