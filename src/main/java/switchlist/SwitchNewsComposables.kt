/*
 * Holds the news list's composable slots as lambdas in one object. The detail and empty slots draw
 * nothing. The title and header slots both show the same shadowed ad card keyed "news". The
 * image-bar and sub-header slots each add a spacer of 6.
 */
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

import com.lanmetec.ui.componets.ad.AdBanner

internal object SwitchNewsComposables {
    /**
     * Empty body, so the detail slot renders nothing.
     */
    val NSNewsDetail: @Composable () -> Unit = {
    }

    val NSNewsTitle: @Composable LazyItemScope.() -> Unit = {
        Box(
            Modifier.shadow(3.dp, AppTheme.getAppShapes().large),
            contentAlignment = Alignment.TopStart,
        ) {
            // Wrapping the banner in a Box lets the theme's large-shape shadow of 3.dp enclose it,
            // with the banner pinned top-start.
            AdBanner("news")
        }
    }

    val HtmlImgBar: @Composable LazyItemScope.() -> Unit = {
        spacerFix(6)
    }

    val emptyContent: @Composable () -> Unit = {
    }

    /**
     * Same ad card as NSNewsTitle, with the same "news" key.
     */
    val headerItem: @Composable LazyItemScope.() -> Unit = {
        Box(
            Modifier.shadow(3.dp, AppTheme.getAppShapes().large),
            contentAlignment = Alignment.TopStart,
        ) {
            AdBanner("news")
        }
    }

    /**
     * Same spacer as HtmlImgBar.
     */
    val subHeaderItem: @Composable LazyItemScope.() -> Unit = {
        spacerFix(6)
    }
}
