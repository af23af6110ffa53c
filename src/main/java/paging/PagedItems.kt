package paging

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.fennotix.wiki.ui.componets.JsonListViewModel
import org.json.JSONObject

/**
 * The model's items, columns to a row with gap dp around them; the next page loads once the row
 * loadAhead rows before the end shows.
 */
fun LazyListScope.pagedItems(
    model: JsonListViewModel,
    itemContent: @Composable (JSONObject) -> Unit,
    gap: Int,
    columns: Int,
    loadAhead: Int,
) {
    val rows = model.items.chunked(columns)
    rows.forEachIndexed { index, row ->
        item {
            Row(Modifier.fillMaxWidth().padding(start = gap.dp, end = gap.dp, top = gap.dp), horizontalArrangement = Arrangement.spacedBy(gap.dp)) {
                row.forEach { Box(Modifier.weight(1f)) { itemContent(it) } }
                repeat(columns - row.size) { Spacer(Modifier.weight(1f)) }
            }
            if (index == rows.lastIndex - loadAhead) {
                LaunchedEffect(model.items.size) {
                    if (!model.refreshLoader.loading.value && !model.nextLoader.loading.value) model.loadNextPage()
                }
            }
        }
    }
    item { Spacer(Modifier.height(gap.dp)) }
}
