/*
 * Saves doc_private as true in preferences, then sets the shared accepted state to true.
 */
package com.lanmetec.ui.utils

import androidx.compose.runtime.MutableState
import app.privacy.ui.getPrefs

internal class PrivacyAcceptAction(private val accepted: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        getPrefs().putBoolean("doc_private", true)
        accepted.value = true
    }
}
