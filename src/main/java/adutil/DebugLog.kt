/*
 * Sends each message to android.util.Log at one priority, with the named values appended to it.
 */
package adutil

import android.util.Log

/**
 * Log lines of the ad code: a tag, a message and named values.
 */
object DebugLog {
    fun log(tag: String, msg: String, vararg params: Pair<String, Any?>) = write(Log.DEBUG, tag, msg, params)

    fun info(tag: String, msg: String, vararg params: Pair<String, Any?>) = write(Log.INFO, tag, msg, params)

    /**
     * This uses the same INFO priority as info, so the two look alike in the log.
     */
    fun event(tag: String, msg: String, vararg params: Pair<String, Any?>) = write(Log.INFO, tag, msg, params)

    fun error(tag: String, msg: String, vararg params: Pair<String, Any?>) = write(Log.ERROR, tag, msg, params)

    private fun write(priority: Int, tag: String, msg: String, params: Array<out Pair<String, Any?>>) {
        // A pair ("id", 5) appends ", id=5"; with no params, msg is logged unchanged.
        Log.println(priority, tag, msg + params.joinToString("") { ", ${it.first}=${it.second}" })
    }
}
