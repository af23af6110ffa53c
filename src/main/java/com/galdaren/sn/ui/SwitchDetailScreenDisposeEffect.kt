/*
 * Disposable-effect body that registers nothing on entry and, when the effect leaves composition,
 * tells the shared ad manager the detail screen was exited.
 */
package com.galdaren.sn.ui

import ads.AdManager
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.onDispose

object SwitchDetailScreenDisposeEffect : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(disposableEffectScope: DisposableEffectScope): DisposableEffectResult {
        return disposableEffectScope.onDispose {
            AdManager.getInstance().onScreenExit("SwitchDetailScreen");
        }
    }
}
