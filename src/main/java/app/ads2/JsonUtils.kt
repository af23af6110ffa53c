/*
 * Reads org.json values and turns parse errors into empty JSONObject or JSONArray values or
 * defaults instead of exceptions; the JvmName wrappers offer the same calls as plain functions.
 */
package app.ads2

import org.json.JSONArray
import org.json.JSONObject

fun JSONObject.getJsonArraySafe(key: String): JSONArray = try {
    getJSONArray(key)
} catch (e: Exception) {
    null
} ?: JSONArray()

fun JSONObject.jsonArrayToList(key: String): ArrayList<Any> =
    arrayListOf<Any>().apply {
        runCatching { getJsonArraySafe(key).forEachElement { add(it) } }
    }

fun JSONArray.forEachElement(run: (Any) -> Unit) {
    // An exception stops the loop, so elements visited before the failing index are still handled.
    try {
        repeat(length()) { i ->
            run.invoke(get(i))
        }
    } catch (e: Exception) {}
}

fun JSONArray.getJsonObjectAt(i: Int): JSONObject {
    return try {
        getJSONObject(i)
    } catch (e: Exception) {
        JSONObject()
    }
}

/**
 * Walks one key per level, so keys "a","b" return the object at json.a.b; bad JSON or a missing
 * key gives an empty object.
 */
fun parseNested(json: String?, vararg keys: String): JSONObject {
    return try {
        var obj = JSONObject(json)
        for (key in keys) {
            obj = obj.getJSONObject(key)
        }
        obj
    } catch (e: Exception) {
        JSONObject()
    }
}

fun JSONObject?.optJsonObject(key: String): JSONObject =
    if (this == null) JSONObject() else try {
        this.getJSONObject(key)
    } catch (e: Exception) {
        null
    } ?: JSONObject()

/**
 * A null receiver returns "" rather than default; a missing or non-string key returns default.
 */
fun JSONObject?.optString(key: String, default: String): String =
    if (this == null) "" else try {
        this.getString(key)
    } catch (e: Exception) {
        null
    } ?: default

@JvmName("optStringOf")
fun optString(json: JSONObject?, key: String, default: String): String = json.optString(key, default)

@JvmName("optJsonObjectOf")
fun optJsonObject(json: JSONObject?, key: String): JSONObject = json.optJsonObject(key)

@Suppress("UNCHECKED_CAST")
@JvmName("jsonArrayToListOf")
fun <T> jsonArrayToList(json: JSONObject, key: String): ArrayList<T> = json.jsonArrayToList(key) as ArrayList<T>
