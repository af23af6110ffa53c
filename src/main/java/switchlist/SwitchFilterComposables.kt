/*
 * Holds one composable lambda whose body draws nothing when invoked.
 */
package switchlist

import androidx.compose.runtime.Composable

object SwitchFilterComposables {
    // Empty content.
    val contentLambda: @Composable () -> Unit = {}
}
