/*
 * Holds ready-made composable lambdas for a lazy media list: five row renderers that draw a
 * MediaItem the same way, a placeholder chosen by ad policy, a loading animation and a padded,
 * shadowed ad banner.
 */
package app.media.list

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.dp
import app.ads3.AdEnableManager
import app.theme.AppTheme
import app.theme.colors
import app.theme.shapes
import app.ui.loadingHint
import com.fennotix.compose.ui.R
import com.lanmetec.ui.componets.ad.AdBanner
import html.MediaItem
import switchlist.MediaItem

object MediaListComposables {

    /**
     * All five item lambdas share this body, so changing one row's look means editing each.
     */
    val mediaItem1: @Composable (MediaItem) -> Unit = { item ->
        MediaItem(item)
    }

    val mediaItem2: @Composable (MediaItem) -> Unit = { item ->
        MediaItem(item)
    }

    /**
     * Asks the ad manager for its primary policy on every composition and then invokes whatever it
     * returns.
     */
    val placeholderItem: @Composable LazyItemScope.() -> Unit = {
        AdEnableManager.selectPrimaryPolicy()
            .invoke()
    }

    /**
     * A fixed 168 dp height inside 36 dp padding reserves space for the raw animation.
     */
    val animationItem: @Composable LazyItemScope.() -> Unit = {
        loadingHint(
            Modifier
                .fillMaxWidth()
                .padding(36.dp)
                .height(168.dp), R.raw.a
        )
    }

    val mediaItem3: @Composable (MediaItem) -> Unit = { item ->
        MediaItem(item)
    }

    val mediaItem4: @Composable (MediaItem) -> Unit = { item ->
        MediaItem(item)
    }

    val mediaItem5: @Composable (MediaItem) -> Unit = { item ->
        MediaItem(item)
    }

    val adBanner: @Composable LazyItemScope.() -> Unit = {
        AdBanner(
            "MediaListScreen",
            modifier = Modifier
                .padding(start = 6.dp, end = 6.dp, bottom = 6.dp)
                .shadow(elevation = 3.dp, shape = AppTheme.shapes.large)
                .background(AppTheme.colors.background)
        )
    }
}
