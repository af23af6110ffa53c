/*
 * Draws one picture, which Coil loads asynchronously from a resource id.
 */
package app.hint

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import coil.compose.rememberAsyncImagePainter

/**
 * Shows the hint picture of a raw resource.
 */
@Composable
fun HintView(hint: Int, modifier: Modifier, padding: Dp) {
    // The padding follows the caller's modifier, so it falls inside any size or background set
    // there.
    Image(painter = rememberAsyncImagePainter(hint), contentDescription = null, modifier = modifier.padding(padding))
}
