/*
 * Shared stateless callback that passes every invocation on to AppState.reset().
 */
package com.lanmetec.ui.utils

import core.AppState

internal object ResetAction : () -> Unit {
    override fun invoke() {
        AppState.reset()
    }
}
