/*
 * Holds three composable policy slots, each an empty composable that draws nothing.
 */
package app.ads3

import androidx.compose.runtime.Composable

object AdMgrSingletons {
    val defaultPolicy: (@Composable () -> Unit) = {}
    val primaryPolicy: (@Composable () -> Unit) = {}
    val secondaryPolicy: (@Composable () -> Unit) = {}
}
