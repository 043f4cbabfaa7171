/*
 * Reassembles log text that arrives in numbered chunks into complete top-level brace-delimited
 * objects. handleBLELog orders and resynchronizes chunks into a shared buffer.
 * extractAndProcessJson then repeatedly cuts off the first balanced object found by findJsonRange
 * and passes it to the callback. A main-thread timer clears the buffer and index after five
 * seconds without a chunk.
 */
package com.ai.addxbind.devicebind

import android.os.Handler
import android.os.Looper

class BLELogParser private constructor() {

    private val tag = "BLELogParser"
    private val buffer = StringBuffer()
    private var currentIndex = 0
    private val handler = Handler(Looper.getMainLooper())
    private val timeoutMillis = 5000L

    // Drops any partially received data when no chunk arrives within the timeout
    private val timeoutTask = Runnable {
        resetBuffer()
    }

    fun handleBLELog(index: Int, data: String, onEvent: (BLELogParserEvent, String?) -> Unit) {
        BindLogger.INSTANCE.d(tag, "handleBLELog [$index] currentIndex=[${currentIndex}],  $data")
        
        // Restarting the timer on every chunk means the reset fires only after five seconds of
        // silence.
        this.handler.removeCallbacks(timeoutTask)
        this.handler.postDelayed(timeoutTask, timeoutMillis)

        // Index 0 begins a new message, so leftovers from an earlier one are dropped.
        if (index == 0 || buffer.isEmpty()) {
            resetBuffer()
        }

        // A chunk whose index is below currentIndex matches neither branch and is ignored as a
        // repeat.
        if (currentIndex == index) {
            buffer.append(data)
            currentIndex++
            extractAndProcessJson(onEvent)
        } else if (currentIndex < index) {
            // Chunks were skipped: discard the unfinished object and the orphaned tail of the new chunk
            if (buffer.isNotEmpty() && buffer.last() != '}') {
                // With no '{' in the buffer, coerceAtLeast(0) makes this clear the whole buffer.
                buffer.delete(buffer.lastIndexOf("{").coerceAtLeast(0), buffer.length)
            }

            val processedLog = if (data[0] != '{') {
                val firstRightBraceIndex = data.indexOf("}")
                // If the chunk has no '}', indexOf gives -1 and the whole chunk is kept.
                data.substring(firstRightBraceIndex + 1)
            } else {
                data
            }

            buffer.append(processedLog)
            currentIndex = index + 1
            extractAndProcessJson(onEvent)
        }
    }

    private fun extractAndProcessJson(onEvent: (BLELogParserEvent, String?) -> Unit) {
        var jsonRange = findJsonRange(buffer.toString())
        BindLogger.INSTANCE.d(tag, "extractAndProcessJSON partialData: $buffer")
        while (jsonRange != null) {
            // For buffer "{a}{b", the range is 0..3, so "{a}" is emitted and "{b" stays waiting.
            val completedJson = buffer.substring(jsonRange.first, jsonRange.last)
            onEvent(BLELogParserEvent.JSON_PARSED, completedJson)
            buffer.delete(0, jsonRange.last)
            jsonRange = findJsonRange(buffer.toString())
        }
        if (buffer.isNotEmpty()) {
            onEvent(BLELogParserEvent.NEED_MORE_DATA, null)
        }
    }

    // Returns the range of the first balanced top-level {...} object; last is the exclusive end
    private fun findJsonRange(data: String): IntRange? {
        val stack = mutableListOf<Char>()
        var start: Int? = null

        for ((index, char) in data.withIndex()) {
            if (char == '{') {
                if (stack.isEmpty()) {
                    start = index
                }
                stack.add(char)
            } else if (char == '}' && stack.isNotEmpty()) {
                // A '}' with no open '{' is skipped, so stray closing braces never end an object.
                stack.removeAt(stack.size - 1)
                if (stack.isEmpty() && start != null) {
                    return start..(index + 1)
                }
            }
        }
        return null
    }

    private fun resetBuffer() {
        buffer.setLength(0)
        currentIndex = 0
    }

    companion object {
        private val shared_: BLELogParser by lazy { BLELogParser() }
        val shared: BLELogParser
            get() = shared_

        /** Drops a half-received log, for tasks that hold the parser. */
        @JvmStatic
        fun resetBuffer(parser: BLELogParser) = parser.resetBuffer()
    }
}
