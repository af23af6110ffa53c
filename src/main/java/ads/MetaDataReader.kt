/*
 * Reads a string from the app's manifest meta-data and falls back to a default the caller
 * supplies.
 */
package ads

import android.app.Application
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import app.ads2.Environment

object MetaDataReader {
    fun readMetaData(application: Application, key: String, default: String): String {
        var metaPlatform: String? = default
        try {
            val ai: ApplicationInfo? = application.packageManager?.getApplicationInfo(
                application.packageName, PackageManager.GET_META_DATA
            )
            // A missing key, a missing bundle or a non-string value all yield default. An unknown
            // package is caught below and also yields default.
            metaPlatform = ai?.metaData?.getString(key) ?: default

        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return metaPlatform ?: default


    }

    /**
     * Reads from the application held by Environment. If no default is given, it is "none".
     */
    fun readMetaDataFromApp(key: String, default: String = "none"): String {
        return readMetaData(Environment.application, key, default)
    }
}
