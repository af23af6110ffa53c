/*
 * Reads a build timestamp stored as text in a raw resource that is looked up by name at runtime,
 * and exposes a monotonic clock.
 */
package ads

import android.content.Context
import android.os.SystemClock
import java.io.BufferedReader
import java.io.InputStreamReader

object BuildInfo {
    private fun findRawResourceId(context: Context, name: String): Int {
        return context.resources.getIdentifier(name, "raw", context.packageName)
    }

    fun getBuildTimestamp(context: Context): Long? {
        val resId = findRawResourceId(context, "build_timestamp")
        // getIdentifier returns 0 when no raw resource with that name exists.
        if (resId == 0) {
            return null
        }
        val inputStream = context.resources.openRawResource(resId)
        // Text that isn't a bare number, including one followed by a newline, gives null.
        return BufferedReader(InputStreamReader(inputStream)).use { it.readText() }.toLongOrNull()
    }

    fun now() = SystemClock.elapsedRealtime()
}
