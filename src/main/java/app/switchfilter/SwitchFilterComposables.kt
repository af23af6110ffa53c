/*
 * Two composable lambdas that render nothing.
 */
package app.switchfilter

import androidx.compose.runtime.Composable

object SwitchFilterComposables {
    val lambda1: @Composable (() -> Unit) = {}
    val lambda2: @Composable (() -> Unit) = {}
}
