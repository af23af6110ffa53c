/*
 * Converts between dp and px using the system display density, and reports screen dimensions from
 * the system display metrics.
 */
package ads

import android.content.res.Resources
import android.util.Size
import androidx.compose.ui.unit.Dp
import kotlin.math.max
import kotlin.math.min

object ScreenUtil {

private val densityLazy = lazy {
    // A zero density falls back to 1, so pxToDp never divides by zero.
    Resources.getSystem().displayMetrics.density.takeIf { it != 0f } ?: 1f
}
val density by densityLazy
/**
 * This value is captured once when ScreenUtil is first used. Taking the min makes it independent
 * of orientation at that moment.
 */
val shortSidePx: Int = getScreenSize().let { min(it.first, it.second) }
private val longSidePx: Int = getScreenSize().let { max(it.first, it.second) }
private val screenWidthDp by lazy { Dp(pxToDp(getScreenSize().first).toFloat()) }
private val screenHeightDp by lazy { Dp(pxToDp(getScreenSize().second).toFloat()) }

/**
 * Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
 */
fun dpToPx(dp: Int) = (dp * density + 0.5f).toInt()
fun pxToDp(px: Int) = (px / density + 0.5f).toInt()

fun getDisplaySize(): Size {
    return Size(
        Resources.getSystem().displayMetrics.widthPixels,
        Resources.getSystem().displayMetrics.heightPixels
    )
}

fun getScreenSize(): Pair<Int, Int> {
    return Pair(
        Resources.getSystem().displayMetrics.widthPixels,
        Resources.getSystem().displayMetrics.heightPixels
    )
}

// The given fraction of the screen's short side, measured in dp
fun fractionToPx(fraction: Float) = (pxToDp(shortSidePx) * fraction).toInt()
}
