/*
 * Deferred log-message supplier that reads the accept-rationale flag only when invoked, giving for
 * example "onStart true".
 */
package com.lanmetec.ui.utils

import androidx.compose.runtime.MutableState

internal class OnStartLogMessage(
    private val showAcceptRationaleDialog: MutableState<Boolean>,
) : () -> String {
    override fun invoke(): String = "onStart ${showAcceptRationaleDialog.value}"
}
