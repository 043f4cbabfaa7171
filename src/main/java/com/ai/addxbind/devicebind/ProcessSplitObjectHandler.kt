/*
 * Receives events from the BLE log parser. Each fully parsed JSON log is passed to
 * bindCore.processLogData. NEED_MORE_DATA only logs that more data is awaited, and any other event
 * is ignored.
 */
package com.ai.addxbind.devicebind

class ProcessSplitObjectHandler(private val bindCore: BindCore) : Function2<BLELogParserEvent, String?, Unit> {
    override fun invoke(
        eventKey: BLELogParserEvent,
        eventValue: String?,
    ) {
        when (eventKey) {
            BLELogParserEvent.JSON_PARSED -> {
                BindLogger.INSTANCE.w("BindCore", "onEvent - JSON_PARSED - eventValue: $eventValue")
                // A JSON_PARSED event with a null value is skipped.
                if (eventValue != null) {
                    bindCore.processLogData(eventValue)
                }
            }
            BLELogParserEvent.NEED_MORE_DATA -> {
                BindLogger.INSTANCE.e("BindCore", "onEvent - NEED_MORE_DATA Waiting for more log data...")
            }
            else -> {}
        }
    }
}
