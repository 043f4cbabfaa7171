/*
 * Gson adapter for strings whose writes turn empty text into JSON null. Reads return nextString
 * unchanged, so an empty string is kept on input but not on output.
 */
package app.ble.bean

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.io.IOException

/**
 *
 * null 或空字符串写为 null
 *
 */
class StringTypeAdapter : TypeAdapter<String>() {
    @Throws(IOException::class)
    override fun write(writer: JsonWriter, value: String?) {
        if (value.isNullOrEmpty()) {
            writer.nullValue()
        } else {
            writer.value(value)
        }
    }

    @Throws(IOException::class)
    override fun read(reader: JsonReader): String? {
        return reader.nextString()
    }
}
