/*
 * Builds the news screen as a column with a "新闻" title bar above a lazy list padded by 6dp. The
 * list's entries come from a media list view model created for NewsSpider with an empty argument.
 */
package switchlist

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.dialogs.titleBar
import app.media.list.MediaListItems
import app.media.list.MediaListViewModelProvider
import org.json.JSONObject

private val items = mutableListOf<JSONObject>()


@Composable
fun SwitchNewsScreen() {
    // The view model is obtained by calling the provider's scoped extension on a new NewsSpider
    // instance.
    val model = with(MediaListViewModelProvider) { NewsSpider("").provideMediaListViewModel() }
    Column(
        Modifier, Arrangement.Top, Alignment.Start
    ) {
        titleBar("新闻", true)
        LazyColumn(
            Modifier.padding(6.dp)
        ) {
            MediaListItems(model = model)
        }
    }
}
