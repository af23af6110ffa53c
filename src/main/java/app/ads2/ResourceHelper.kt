package app.ads2

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

/**
 * Resolves colors, drawables and strings against the application context taken from
 * Environment.application on every access.
 */
object ResourceHelper {

    private val appContext: Context
        get() = Environment.application.applicationContext

    fun getColor(@ColorRes colorRes: Int): Int = ContextCompat.getColor(appContext, colorRes)

    fun getDrawable(@DrawableRes resId: Int, color: Int = 0, width: Int = 0, height: Int = 0): Drawable =
        applyDrawableStyle(ContextCompat.getDrawable(appContext, resId), color, width, height)

    /**
     * Bounds are set only when both sizes are positive. Color is a color resource id, resolved
     * through getColor and applied only when greater than zero. A null drawable throws
     * NullPointerException at the return.
     */
    fun applyDrawableStyle(drawable: Drawable?, color: Int, width: Int, height: Int): Drawable {
        if (width > 0 && height > 0 && drawable != null) {
            drawable.setBounds(0, 0, width, height)
        }
        if (color > 0 && drawable != null) {
            drawable.setColorFilter(getColor(color), PorterDuff.Mode.SRC_ATOP)
        }
        return drawable!!
    }

    /**
     * A given default is passed as a format argument to the string resource; it is not a fallback
     * value.
     */
    fun getStringRes(@StringRes resId: Int, default: String? = null): String = default?.let { appContext.getString(resId, it) }
        ?: appContext.getString(resId)
}
