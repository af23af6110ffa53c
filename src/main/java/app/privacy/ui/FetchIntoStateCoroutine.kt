/*
 * Suspends while CoroutineLauncher's text loader runs, then stores its result in this state.
 */
package app.privacy.ui

import androidx.compose.runtime.MutableState
import app.launcher.CoroutineLauncher

suspend fun MutableState<String>.FetchIntoStateCoroutine() {
    value = CoroutineLauncher.textLoader().invoke()
}
