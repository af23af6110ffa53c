/*
 * Gives each Spider a MediaListViewModel inside a composable, built by a factory that holds that
 * spider.
 */
package app.media.list

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import com.fennotix.wiki.ui.media.MediaListViewModel
import com.fennotix.wiki.ui.media.MediaListViewModelFactory
import html.Spider

object MediaListViewModelProvider {

    @Composable
    fun Spider.provideMediaListViewModel(): MediaListViewModel {
        // One view model per source class and source key
        return viewModel<MediaListViewModel>(
            key = "${javaClass.name}${searchKeyword()}",
            factory = MediaListViewModelFactory(
                spider = this
            )
        )
    }
}
