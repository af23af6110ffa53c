/*
 * Action that requests the stored permission array through the given launcher each time it is
 * invoked.
 */
package com.lanmetec.ui.utils

import androidx.activity.result.ActivityResultLauncher

internal class PermissionLauncher(
    private val launcher: ActivityResultLauncher<Array<String>>,
    private val permissions: Array<String>
) : () -> Unit {

    override fun invoke() {
        launcher.launch(permissions)
    }
}
