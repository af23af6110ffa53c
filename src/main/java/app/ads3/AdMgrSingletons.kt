package app.ads3

import androidx.compose.runtime.Composable

/**
 * All three are empty composables; invoking any of them draws nothing.
 */
object AdMgrSingletons {
    val lambda1: (@Composable () -> Unit) = {}
    val lambda2: (@Composable () -> Unit) = {}
    val lambda3: (@Composable () -> Unit) = {}
}
