package com.a4x.tracker_core

/**
 * Kind of a tracked event: page view, exposure, click, or a self event named by its own key.
 * The handler lowercases the name for the event schema, e.g. CLK becomes "clk".
 */
enum class SpmEventType {
    PV,
    EXP,
    CLK,
    SELF_EVENT;

    companion object {
        /**
         * Another name for [CLK].
         */
        @JvmField
        val CLICK: SpmEventType = CLK

        /**
         * Parses the type names that the Flutter and web pages send ("pv", "exp", "clk" or
         * "click", "self_event" or "selfEvent"), in any case. Anything else is a page view.
         */
        @JvmStatic
        fun fromString(value: String?): SpmEventType {
            return when (value?.trim()?.lowercase()) {
                "exp" -> EXP
                "clk", "click" -> CLK
                "self_event", "selfevent" -> SELF_EVENT
                else -> PV
            }
        }
    }
}
