/*
 * Click callback that sets the accept-rationale flag to false and the reject-rationale flag to
 * true, closing one dialog and opening the other.
 */
package com.lanmetec.ui.utils

import androidx.compose.runtime.MutableState

internal class RejectRationaleAction(
    private val showAcceptRationaleDialog: MutableState<Boolean>,
    private val showRejectRationaleDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showAcceptRationaleDialog.value = false
        showRejectRationaleDialog.value = true
    }
}
