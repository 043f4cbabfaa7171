package com.bugsnag.android

import java.io.IOException
import java.util.UUID

/**
 * A trace and span identifier pair, written out as hex strings.
 *
 * @param traceId a 128-bit identifier represented as a UUID
 *
 * @param spanId a 64-bit identifier for a Span
 */
data class TraceCorrelation(
    val traceId: UUID,
    val spanId: Long
) : JsonStream.Streamable {
    @Throws(IOException::class)
    override fun toStream(writer: JsonStream) {
        // Each half is zero-padded to 16 hex digits, so traceId is always 32 characters and spanId
        // 16; a spanId of 255 becomes "00000000000000ff".
        writer.beginObject()
            .name("traceId")
            .value(
                String.format("%016x%016x", traceId.mostSignificantBits, traceId.leastSignificantBits)
            ).name("spanId")
            .value(String.format("%016x", spanId))
        writer.endObject()
    }
}
