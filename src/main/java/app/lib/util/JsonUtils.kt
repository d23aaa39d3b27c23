/*
 * Wraps one shared Gson and JsonParser behind calls that turn failures into null plus a log line
 * instead of exceptions. The Long, String and Int field readers go through one of two private
 * getJsonElement overloads, one parsing a String and one reading from a JsonReader. Each overload
 * locates a top-level key, and the typed conversion then happens on the returned element. fromJson
 * and toJson delegate straight to GSON with the same catch-and-log pattern.
 */
package app.lib.util

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.stream.JsonReader
import java.lang.reflect.Type

object JsonUtils {
    /**
     * Built once in init from an unconfigured GsonBuilder, so no custom adapters or naming
     * policies apply.
     */
    val GSON: Gson
    val PARSER: JsonParser

    init {
        val builder = GsonBuilder()
        GSON = builder.create()
        PARSER = JsonParser()
    }

    /**
     * Returns null when the key is absent, when the text does not parse, or when the root is not
     * an object, because asJsonObject throws and the exception is caught. A key that is present
     * with a JSON null value comes back as a non-null JsonNull element.
     */
    private fun getJsonElement(json: String, key: String): JsonElement? {
        var result: JsonElement? = null
        try {
            PARSER.parse(json)
            val root: JsonElement = PARSER.parse(json)
            val jsonObject: JsonObject = root.asJsonObject
            if (jsonObject.has(key)) {
                result = jsonObject[key]
            }
        } catch (e: Exception) {
            Logger.info("获取json字段失败 error msg = " + e.message)
        }
        return result
    }

    fun toJson(obj: Any): String? {
        return try {
            GSON.toJson(obj)
        } catch (e: Exception) {
            Logger.info("实体类转json错误 msg = " + e.message)
            null
        }
    }

    fun getLong(json: String, key: String): Long? {
        var value: Long? = null
        val element = getJsonElement(json, key)
        if (element != null) {
            // Only parsing is guarded. If the element cannot be converted, for example "abc" or
            // JsonNull, asLong throws to the caller.
            value = element.asLong
        }
        return value
    }

    fun getString(json: String, key: String): String? {
        var value: String? = null
        val element = getJsonElement(json, key)
        if (element != null) {
            // asString also returns numbers and booleans as text, so 42 becomes "42". Objects
            // throw to the caller.
            value = element.asString
        }
        return value
    }

    fun getLong(jsonReader: JsonReader, key: String): Long? {
        var value: Long? = null
        val element = getJsonElement(jsonReader, key)
        if (element != null) {
            value = element.asLong
        }
        return value
    }

    fun getString(jsonReader: JsonReader, key: String): String? {
        var value: String? = null
        val element = getJsonElement(jsonReader, key)
        if (element != null) {
            value = element.asString
        }
        return value
    }

    fun <T> fromJson(json: String, clazz: Class<T>): T? {
        return try {
            GSON.fromJson(json, clazz)
        } catch (e: Exception) {
            Logger.info("json转实体类错误 msg = " + e.message)
            null
        }
    }

    /**
     * Reads the reader's next JSON value, which advances the reader past it. Looking up a second
     * key therefore needs a new reader over the same input.
     */
    private fun getJsonElement(jsonReader: JsonReader, key: String): JsonElement? {
        var result: JsonElement? = null
        try {
            val root = PARSER.parse(jsonReader)
            val jsonObject = root.asJsonObject
            if (jsonObject.has(key)) {
                result = jsonObject[key]
            }
        } catch (e: Exception) {
            Logger.info("获取json字段失败 error msg = " + e.message)
        }
        return result
    }

    // 解析失败时返回 null
    fun <T> fromJson(json: String, type: Type): T? {
        return try {
            GSON.fromJson(json, type)
        } catch (e: Exception) {
            Logger.info("json转实体类错误 msg = " + e.message)
            null
        }
    }

    fun <T> fromJson(jsonReader: JsonReader, type: Type): T? {
        return try {
            GSON.fromJson(jsonReader, type)
        } catch (e: Exception) {
            Logger.info("json转实体类错误 msg = " + e.message)
            null
        }
    }

    fun <T> fromJson(jsonReader: JsonReader, clazz: Class<T>): T? {
        return try {
            GSON.fromJson(jsonReader, clazz)
        } catch (e: Exception) {
            Logger.info("json转实体类错误 msg = " + e.message)
            null
        }
    }

    fun getInt(json: String, key: String): Int? {
        var value: Int? = null
        val element = getJsonElement(json, key)
        if (element != null) {
            value = element.asInt
        }
        return value
    }

    fun getInt(jsonReader: JsonReader, key: String): Int? {
        var value: Int? = null
        val element = getJsonElement(jsonReader, key)
        if (element != null) {
            value = element.asInt
        }
        return value
    }
}
