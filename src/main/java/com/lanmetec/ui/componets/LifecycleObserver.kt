package com.lanmetec.ui.componets

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect

/**
 * Runs onDispose when the caller leaves the composition.
 */
@Composable
fun lifecycleObserver(onDispose: () -> Unit) {
    DisposableEffect(Unit) {
        this.onDispose { onDispose() }
    }
}
