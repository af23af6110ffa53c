/*
 * Composables that place big and small rectangle native ad slots in a column layout. Both big
 * variants pass different modifier chains to one private inner composable, which draws the ad. The
 * small variant builds its own fixed-height white card. Each slot calls showAdInLazyColumn with a
 * placeholder type and a size from AdPreloader, and sets local state when the ad shows.
 */
package app.ads

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ads.ScreenUtil
import ads.core.AdPlaceholderType
import app.theme.AppTheme
import app.theme.getAppColors
import app.theme.getAppShapes
import app.ads3.showAdInLazyColumn

@Composable
fun SwitchNativeBig() {
    // Padding comes before clip and background, so the rounded card sits 6dp inside the full-width
    // slot.
    SwitchNativeBigInner(
        modifier = Modifier
            .fillMaxWidth()
            .padding(6.dp)
            .clip(AppTheme.getAppShapes().large)
            .background(AppTheme.getAppColors().background)
    )
}

@Composable
fun SwitchNativeBigBlackBg() {
    // The first background is drawn before padding, so the outer 6dp strip around the rounded card
    // shows the onBackground colour.
    SwitchNativeBigInner(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppTheme.getAppColors().onBackground)
            .padding(6.dp)
            .clip(AppTheme.getAppShapes().large)
            .background(AppTheme.getAppColors().background)
    )
}

@Composable
private fun SwitchNativeBigInner(modifier: Modifier) {
    // rememberSaveable keeps this flag across configuration changes, while plain remember below
    // resets whenever the composable leaves the composition.
    var isFail by rememberSaveable { mutableStateOf(false) }
    var isShown by remember { mutableStateOf(false) }
    if (!isFail) {
        Box(
            contentAlignment = Alignment.TopStart
        ) {
            // This vertical padding is appended after the caller's chain, so it lies inside the
            // clipped background.
            Box(
                modifier = modifier.padding(horizontal = 0.dp, vertical = 6.dp),
                contentAlignment = Alignment.Center
            ) {
                showAdInLazyColumn(
                    AdPlaceholderType.BIG_RECT,
                    AdPreloader.getBigRectSize(),
                    onShowSucceed = {
                        isShown = true
                    }
                )
            }
        }
    }
}

@Composable
fun SwitchNativeSmall() {
    var isFail by rememberSaveable { mutableStateOf(false) }
    var isShown by remember { mutableStateOf(false) }

    Box(
        modifier = Modifier
            .shadow(2.dp, shape = AppTheme.getAppShapes().small)
            .fillMaxWidth()
            .height(ScreenUtil.pxToDp(AdPreloader.getSmallRectSize().height).dp)
            .background(Color.White),
        contentAlignment = Alignment.Center
    ) {
        if (!isFail) {
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier.scale(1.05f)
            ) {
                showAdInLazyColumn(
                    AdPlaceholderType.SMALL_RECT,
                    AdPreloader.getSmallRectSize(),
                    onShowSucceed = {
                        isShown = true
                    }
                )

            }
        }
    }
}
