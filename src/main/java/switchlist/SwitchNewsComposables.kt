package switchlist

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.dp

import app.theme.AppTheme
import app.theme.getAppShapes
import app.ui.spacerFix

import com.lanmetec.ui.componets.ad.AdCard

internal object SwitchNewsComposables {
    /**
     * Renders nothing.
     */
    val lambda1: @Composable () -> Unit = {
    }

    /**
     * Ad card item. Its shadow follows the theme's large shape, and AdCard receives the "news"
     * key.
     */
    val lambda2: @Composable LazyItemScope.() -> Unit = {
        Box(
            Modifier.shadow(3.dp, AppTheme.getAppShapes().large),
            contentAlignment = Alignment.TopStart,
        ) {
            AdCard("news")
        }
    }

    /**
     * Fixed spacer of 6, passed to spacerFix.
     */
    val lambda3: @Composable LazyItemScope.() -> Unit = {
        spacerFix(6)
    }

    val lambda4: @Composable () -> Unit = {
    }

    /**
     * Same ad card as lambda2, with the same "news" key.
     */
    val lambda5: @Composable LazyItemScope.() -> Unit = {
        Box(
            Modifier.shadow(3.dp, AppTheme.getAppShapes().large),
            contentAlignment = Alignment.TopStart,
        ) {
            AdCard("news")
        }
    }

    /**
     * Same spacer as lambda3.
     */
    val lambda6: @Composable LazyItemScope.() -> Unit = {
        spacerFix(6)
    }
}
