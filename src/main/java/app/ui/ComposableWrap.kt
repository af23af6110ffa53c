/*
 * Hands the given modifier, or an empty one, straight to content.
 */
package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun ComposableWrap(modifier: Modifier = Modifier, content: @Composable (Modifier) -> Unit) {
    content(modifier)
}
