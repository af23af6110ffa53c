/*
 * Implements the bar-colour contract on an Android Window through WindowCompat's insets
 * controller. Each bar setter first sets the light or dark icon appearance on the controller and
 * then picks the bar color. A dark color is used as given. A light color is also used as given
 * when the controller reads back as light. Otherwise transformColorForLightContent is applied
 * before the color is written. With a null window, no color is written.
 */
package app.systembars

import android.os.Build
import android.view.View
import android.view.Window
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.view.WindowCompat

class WindowSystemBars(
    private val view: View,
    private val window: Window?
) : SystemBarsStyle {
    /**
     * Null whenever window is null, which makes every appearance setter a no-op.
     */
    private val insetsController = window?.let { WindowCompat.getInsetsController(window, view) }

    override fun setStatusBarColor(
        color: Color,
        isLight: Boolean,
        transformColorForLightContent: (Color) -> Color
    ) {
        setAppearanceLightStatusBars(isLight)
        window?.let {
            // Appearance was set just above, so for a light color this read-back alone decides
            // between the plain color and the transformed one.
            val color = when {
                !isLight -> color
                insetsController?.isAppearanceLightStatusBars == true -> color
                else -> transformColorForLightContent(color)
            }
            window.statusBarColor = color.toArgb()
        }
    }

    override fun setNavigationBarColor(
        color: Color,
        isLight: Boolean,
        contrastEnforced: Boolean,
        transformColorForLightContent: (Color) -> Color
    ) {
        setAppearanceLightNavigationBars(isLight)
        setNavigationBarContrastEnforced(contrastEnforced)
        window?.let {
            val color = when {
                !isLight -> color
                insetsController?.isAppearanceLightNavigationBars == true -> color
                else -> transformColorForLightContent(color)
            }
            window.navigationBarColor = color.toArgb()
        }
    }

    fun setNavigationBarContrastEnforced(contrastEnforced: Boolean) {
        // isNavigationBarContrastEnforced exists only from API 29 (Q), so older versions skip the
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window?.isNavigationBarContrastEnforced = contrastEnforced
        }
    }

    fun setAppearanceLightNavigationBars(isLight: Boolean) {
        insetsController?.isAppearanceLightNavigationBars = isLight
    }

    fun setAppearanceLightStatusBars(isLight: Boolean) {
        insetsController?.isAppearanceLightStatusBars = isLight
    }
}
