/*
 * Empties and removes the app's internal and external cache directories, printing any exception
 * instead of throwing it.
 */
package ads

import android.content.Context
import java.io.File

object CacheCleaner {

    fun clearCache(context: Context) {
        try {
            val cacheDir = context.cacheDir
            val externalCacheDir = context.externalCacheDir
            if (cacheDir != null) {
                deleteRecursively(cacheDir)
            }
            if (externalCacheDir != null) {
                deleteRecursively(externalCacheDir)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun deleteRecursively(dir: File): Boolean {
        if (dir.isDirectory) {
            for (child in dir.list()) {
                val success = deleteRecursively(File(dir, child))
                // Stops at the first child that fails and returns false, leaving the rest in
                // place.
                if (!success) {
                    return false
                }
            }
        }
        // The directory is deleted last because it must be empty first.
        return dir.delete()
    }
}
