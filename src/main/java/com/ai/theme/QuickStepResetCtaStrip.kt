package com.ai.theme

/** The home tab frame, under the name that the tab click listener casts to. */
typealias QuickStepResetCtaStrip = hometab.BaseTabHolder
