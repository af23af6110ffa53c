/*
 * Cell size is the short screen side from ScreenUtil.pxToDp divided by 3.2, so 360 gives 112.5dp.
 */
package app.feedback2

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ads.ScreenUtil

internal object AvatarSizeDefault : () -> Dp {
    override fun invoke() = (ScreenUtil.pxToDp(ScreenUtil.shortSidePx) / 3.2f).dp
}
