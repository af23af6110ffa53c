/*
 * Picks the next step from the accepted state. Once it is accepted, this opens the app settings
 * screen and then reports the agreement to AdManager; otherwise it requests the permission array
 * through the launcher.
 */
package com.lanmetec.ui.utils

import ads.AdManager
import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import app.ads2.IntentTools

internal class RequestOrSettingsAction(
    private val accepted: MutableState<Boolean>,
    private val context: Context,
    private val launcher: ActivityResultLauncher<Array<String>>,
    private val permissions: Array<String>
) : () -> Unit {

    override fun invoke() {
        if (accepted.value) {
            IntentTools.openAppSettings(context)
            AdManager.onAgreementUpdated(true)
        } else launcher.launch(permissions)
    }
}
