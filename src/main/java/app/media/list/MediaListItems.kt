package app.media.list

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.fennotix.wiki.ui.media.MediaListViewModel
import html.MediaItem

/**
 * The model's items, columns to a row with gap dp between them, an ad row after every adEvery
 * rows; the first page loads when the list shows and the next one when its end shows.
 */
fun LazyListScope.MediaListItems(
    model: MediaListViewModel,
    itemContent: @Composable (MediaItem) -> Unit = MediaListComposables.mediaItem1,
    columns: Int = 1,
    gap: Int = 6,
    adEvery: Int = 6,
) {
    model.items.chunked(columns).forEachIndexed { index, row ->
        item {
            Row(Modifier.fillMaxWidth().padding(bottom = gap.dp), horizontalArrangement = Arrangement.spacedBy(gap.dp)) {
                row.forEach { Box(Modifier.weight(1f)) { itemContent(it) } }
                repeat(columns - row.size) { Spacer(Modifier.weight(1f)) }
            }
        }
        if ((index + 1) % adEvery == 0) item(content = MediaListComposables.placeholderItem)
    }
    val loading = model.refreshLoader.loading.value || model.nextLoader.loading.value
    if (loading) {
        item(content = MediaListComposables.animationItem)
    } else {
        item(key = "end${model.items.size}") {
            LaunchedEffect(Unit) {
                if (model.items.isEmpty()) model.refresh() else model.loadNextPage()
            }
        }
    }
}
