package switchlist

import androidx.compose.runtime.Composable
import app.media.list.MediaItemView
import app.media.list.openMediaDetail

/**
 * A media row whose tap opens its detail.
 */
@Composable
fun MediaItem(item: html.MediaItem) {
    MediaItemView(item) { openMediaDetail(item) }
}
