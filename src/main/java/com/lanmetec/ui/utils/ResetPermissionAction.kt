/*
 * Callback that hides both rationale dialogs and then calls AppState.reset(). Because the flags
 * are cleared first, they are already false even if the reset throws.
 */
package com.lanmetec.ui.utils

import androidx.compose.runtime.MutableState
import core.AppState

internal class ResetPermissionAction(
    private val showAcceptRationaleDialog: MutableState<Boolean>,
    private val showRejectRationaleDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showAcceptRationaleDialog.value = false
        showRejectRationaleDialog.value = false
        AppState.reset()
    }
}
