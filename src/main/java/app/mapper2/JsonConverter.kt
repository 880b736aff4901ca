/*
 * Parses a JSON string into an instance of the given class, creating a new Gson on each call;
 * fromJson delegates to fromJson2.
 */
package app.mapper2

import com.google.gson.Gson

class JsonConverter {
    companion object JsonConverterCompanion {
        fun <T> fromJson2(body: String, objectModel: Class<T>): T {
            val gson = Gson()
            return gson.fromJson(body, objectModel)
        }

        fun <T> fromJson(body: String, objectModel: Class<T>): T = fromJson2(body, objectModel)
    }
}
