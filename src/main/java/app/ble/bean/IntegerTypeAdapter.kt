/*
 * Gson adapter for nullable integers whose writes turn 0 and -1 into JSON null. Reads take the
 * next token with nextInt, so a value written as null is not turned back into 0 or -1.
 */
package app.ble.bean

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.io.IOException

/**
 *
 * null, 0 和 -1 写为 null
 *
 */
class IntegerTypeAdapter : TypeAdapter<Int?>() {
    @Throws(IOException::class)
    override fun write(writer: JsonWriter, value: Int?) {
        if (null == value || value == 0 || value == -1) {
            writer.nullValue()
        } else {
            writer.value(value)
        }
    }

    @Throws(IOException::class)
    override fun read(reader: JsonReader): Int {
        return reader.nextInt()
    }
}
