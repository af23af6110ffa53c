/*
 * Draws an icon inside a filled circle that takes its colours from the app theme.
 */
package widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.theme.AppTheme
import app.theme.getAppColors
import app.ui.ImageApp

/**
 * A round button of size dp showing icon with padding dp around it.
 */
@Composable
fun circleButton(icon: String, size: Int, padding: Int) {
    // Modifier order matters here: clip comes before background, so the primary colour fills only
    // the circle, and padding comes last, so it shrinks the icon inside the circle and leaves the
    // circle itself at full size.
    ImageApp(
        icon,
        Modifier.size(size.dp).clip(CircleShape).background(AppTheme.getAppColors().primary).padding(padding.dp),
        colorFilter = AppTheme.getAppColors().onPrimary
    )
}
