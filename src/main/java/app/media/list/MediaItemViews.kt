/*
 * Compose views for MediaItem entries: a row, a grid cell, a list built from a spider's view
 * model, and a search screen that feeds a keyword to YoukuSpider. A tap on a grid cell goes
 * through openMediaDetail, which stores the item in FeedbackStore before it navigates, so the
 * detail screen reads the item from there. MediaItemView leaves the tap to its caller.
 */
package app.media.list

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.navigation.AppNavigator
import app.privacy.ui.PrivacyScreens
import app.spider.SpiderComposables
import app.spider.YoukuSpider
import app.store.FeedbackStore
import app.theme.AppTheme
import app.theme.getAppColors
import app.theme.getAppShapes
import app.theme.getAppTypography
import app.ui.ImageApp
import html.MediaItem
import html.Spider

/**
 * A media row: picture, title, text and date; a tap runs onClick.
 */
@Composable
fun MediaItemView(media: MediaItem, onClick: () -> Unit) {
    // clip comes before clickable, so the ripple stays inside the medium shape; padding comes
    // after clickable, so the padded area can be tapped too.
    Row(
        Modifier.fillMaxWidth().clip(AppTheme.getAppShapes().medium).clickable { onClick() }
            .padding(4.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        // A fixed 120dp width at a 16:9 ratio gives a picture 67.5dp tall, and Crop fills it
        // without distortion.
        ImageApp(
            media.media_thumb_url,
            Modifier.width(120.dp).aspectRatio(16 / 9f).clip(AppTheme.getAppShapes().small),
            contentScale = ContentScale.Crop
        )
        Column {
            Text(media.title, maxLines = 2, overflow = TextOverflow.Ellipsis, style = AppTheme.getAppTypography().titleSmall)
            Text(media.content, maxLines = 2, overflow = TextOverflow.Ellipsis, style = AppTheme.getAppTypography().bodySmall)
            // Blank parts are dropped before the join, so a date with a blank length shows only
            // the date, and two blank parts give an empty line.
            Text(
                listOf(media.media_date, media.media_length).filter { it.isNotBlank() }.joinToString("  "),
                style = AppTheme.getAppTypography().labelSmall,
                color = AppTheme.getAppColors().onBackground.copy(0.6f)
            )
        }
    }
}

/**
 * A media cell of a grid; a tap opens the media detail, as a media row does.
 */
@Composable
fun MediaItemInGrid(media: MediaItem) {
    Column(
        Modifier.fillMaxWidth().clip(AppTheme.getAppShapes().medium).clickable { openMediaDetail(media) }
    ) {
        ImageApp(media.media_thumb_url, Modifier.fillMaxWidth().aspectRatio(16 / 9f), contentScale = ContentScale.Crop)
        Text(media.title, maxLines = 2, overflow = TextOverflow.Ellipsis, style = AppTheme.getAppTypography().labelMedium)
    }
}

/**
 * The paged list of a spider's items.
 */
@Composable
fun SpiderMediaListScreen(
    modifier: Modifier = Modifier,
    spider: Spider,
    columns: Int = 1,
    itemContent: @Composable (MediaItem) -> Unit = MediaListComposables.mediaItem1,
) {
    // The view model comes from an extension on Spider that is in scope only inside
    // MediaListViewModelProvider.
    val model = with(MediaListViewModelProvider) { spider.provideMediaListViewModel() }
    LazyColumn(modifier) {
        // The items are emitted into this LazyColumn's scope together with the column count.
        MediaListItems(model, itemContent, columns)
    }
}

/**
 * The video list of a search (a keyword, or a user id containing "=="), under titleBar.
 */
@Composable
fun MediaListContent(url: String, modifier: Modifier = Modifier, titleBar: @Composable () -> Unit) {
    Column {
        titleBar()
        // A new YoukuSpider is built on every recomposition, with url as its keyword, in two
        // columns.
        SpiderMediaListScreen(modifier, YoukuSpider().apply { keyword = url }, 2, SpiderComposables.mediaItemLambda)
    }
}

/**
 * Opens the detail screen of media: the detail reads it from FeedbackStore.
 */
fun openMediaDetail(media: MediaItem) {
    // The item is set before navigating, because the detail screen reads it from the store.
    FeedbackStore.get().set(media)
    AppNavigator.navigate(PrivacyScreens.MEDIA_DETAIL)
}

object DetailContents {
    object Default {
        /**
         * Returns a composable that draws nothing.
         */
        fun content(): @Composable () -> Unit = {}
    }
}
