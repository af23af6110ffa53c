/*
 * Action that asks the given launcher to request the stored permission array each time it runs.
 */
package com.lanmetec.ui.utils

import androidx.activity.result.ActivityResultLauncher

internal class DeniedLauncher(
    private val launcher: ActivityResultLauncher<Array<String>>,
    private val permissions: Array<String>
) : () -> Unit {

    override fun invoke() {
        launcher.launch(permissions)
    }
}
