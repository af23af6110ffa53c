package app.permissions

import android.Manifest
import android.os.Build

object AppPermissions {
    /**
     * What picking a picture to upload needs.
     */
    fun requiredPermissions(): Array<String> =
        if (Build.VERSION.SDK_INT >= 33) arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
        else arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
}
