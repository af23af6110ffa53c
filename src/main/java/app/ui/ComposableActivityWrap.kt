/*
 * Calls content with Environment's activity as a ComponentActivity, composing nothing when it is
 * null.
 */
package app.ui

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import app.ads2.Environment

@Composable
fun ComposableActivityWrap(content: @Composable (ComponentActivity) -> Unit) {
    (Environment.activity() as ComponentActivity?)?.let {
        content(it)
    }
}
