/*
 * Supplies a shared composable for full-screen ad loading: a box filling all available space with
 * a 60% opaque black scrim and a 64 dp loading hint centred on it.
 */
package app.ads3

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ui.SimpleLoadingHint

object AdFullScreenSingletons {
    val fullScreenAdLambda: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.6f))
        ) {
            SimpleLoadingHint(Modifier.align(Alignment.Center), null, 64.dp)
        }
    }
}
