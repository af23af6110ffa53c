/*
 * Defines the app's Material 3 theme: two replaceable color schemes, default shapes and
 * typography, and fixed sizes. AppTheme(...) picks the dark or light scheme and passes it to
 * MaterialTheme. The AppTheme object's extensions read these values back from MaterialTheme, so
 * they reflect only what an enclosing AppTheme call provided. Size helpers on the nested objects
 * return constant dp or ratio values.
 */
package app.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * This is a plain var, not Compose state, so replacing it through setLightColorScheme does not by
 * itself cause recomposition; the new scheme takes effect the next time AppTheme runs.
 */
var lightColorScheme: ColorScheme =
    lightColorScheme(
        primary = Color(0xFF6523b6),
        onPrimary = Color.White,
        primaryContainer = Color(0xFF2e0085),
        secondary = Color(0xFFfb7823),
        onSecondary = Color.White,
        background = Color(0xFFf3f4f6),
        onBackground = Color.Black,
        surface = Color.White,
        onSurface = Color.Black,
        error = Color(0xFFb00020)
    )

var darkColorScheme: ColorScheme =
    darkColorScheme(
        primary = Color(0xFF6523b6),
        onPrimary = Color.White,
        primaryContainer = Color(0xFF2e0085),
        secondary = Color(0xFFfb7823),
        onSecondary = Color.White,
        background = Color(0xFF121212),
        onBackground = Color.White,
        surface = Color.Black,
        onSurface = Color.White,
        error = Color(0xFFb00020)
    )

/**
 * JvmName gives Java callers a distinct name, because the setter of the lightColorScheme property
 * already compiles to setLightColorScheme.
 */
@JvmName("updateLightColorScheme")
fun setLightColorScheme(scheme: ColorScheme) {
    lightColorScheme = scheme
}

@JvmName("updateDarkColorScheme")
fun setDarkColorScheme(scheme: ColorScheme) {
    darkColorScheme = scheme
}

val AppShapes = Shapes()

val AppTypography = Typography()

/**
 * Holds the app's theme accessors and sizes.
 */
object AppTheme {
    object HeaderSize

    object Padding

    object AspectRatio

    object IconButtonSize
}

@Composable
fun AppTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    // isSystemInDarkTheme is only the default; passing darkTheme explicitly overrides the system
    // setting.
    val colors = if (darkTheme) darkColorScheme else lightColorScheme

    MaterialTheme(
        colorScheme = colors,
        shapes = AppShapes,
        typography = AppTypography,
        content = content
    )
}

@Composable
fun AppTheme.appColors(): ColorScheme = MaterialTheme.colorScheme

@Composable
fun AppTheme.appShapes(): Shapes = MaterialTheme.shapes

@Composable
fun AppTheme.appTypography(): Typography = MaterialTheme.typography

@Composable
fun AppTheme.getAppColors(): ColorScheme = appColors()

@Composable
fun AppTheme.getAppShapes(): Shapes = appShapes()

@Composable
fun AppTheme.getAppTypography(): Typography = appTypography()

/**
 * These are property forms of the accessors, and their getters must run in composition because
 * they read MaterialTheme.
 */
val AppTheme.colors: ColorScheme
    @Composable get() = appColors()

val AppTheme.shapes: Shapes
    @Composable get() = appShapes()

val AppTheme.typography: Typography
    @Composable get() = appTypography()

fun AppTheme.HeaderSize.getHeaderHeight(): Dp = 60.dp

fun AppTheme.Padding.getHorizontalPadding(): Dp = 16.dp

fun AppTheme.Padding.getSmallPadding(): Dp = 4.dp

fun AppTheme.AspectRatio.getAspectRatio(): Float = 0.8f

fun AppTheme.IconButtonSize.getIconButtonSize(): Dp = 36.dp
