/*
 * Holds two composable lambdas for lists: one draws a fixed ad item inside a lazy list item scope,
 * and the other draws a given MediaItem as a grid cell through MediaItemInGrid.
 */
package app.spider

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.media.list.MediaItemInGrid
import com.lanmetec.ui.componets.ad.AdItem
import html.MediaItem

object SpiderComposables {
    val newsItemLambda: @Composable LazyItemScope.() -> Unit = {
        AdItem("4399 news")
    }

    val mediaItemLambda: @Composable (MediaItem) -> Unit = { media ->
        MediaItemInGrid(media = media)
    }
}
