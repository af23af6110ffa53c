/*
 * Contract for colouring the status and navigation bars. setSystemBarsColor applies one color to
 * both bars by calling setStatusBarColor and then setNavigationBarColor with the same light flag
 * and transform.
 */
package app.systembars

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance

interface SystemBarsStyle {
    fun setStatusBarColor(
        color: Color,
        isLight: Boolean,
        transformColorForLightContent: (Color) -> Color
    )

    fun setNavigationBarColor(
        color: Color,
        isLight: Boolean,
        contrastEnforced: Boolean,
        transformColorForLightContent: (Color) -> Color
    )

    /**
     * isLight defaults to luminance above 0.5, so white (luminance 1.0) counts as light and black
     * (0.0) as dark. Contrast enforcement defaults to true, and the transform defaults to
     * ColorTransforms.identity().
     */
    fun setSystemBarsColor(
        color: Color,
        isLight: Boolean = color.luminance() > 0.5,
        contrastEnforced: Boolean = true,
        transformColorForLightContent: (Color) -> Color = ColorTransforms.identity()
    ) {
        setStatusBarColor(color, isLight, transformColorForLightContent)
        setNavigationBarColor(
            color = color,
            isLight = isLight,
            contrastEnforced = contrastEnforced,
            transformColorForLightContent = transformColorForLightContent
        )
    }
}
