package app.media.list

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import com.fennotix.wiki.ui.media.MediaListViewModel
import com.fennotix.wiki.ui.media.MediaListViewModelFactory
import html.MediaSource

object MediaListViewModelProvider {

    /**
     * The factory runs only on first creation; a later source with the same key reuses the model
     * built from the earlier source.
     */
    @Composable
    fun MediaSource.provideMediaListViewModel(): MediaListViewModel {
        // One view model per source class and source key
        return viewModel<MediaListViewModel>(
            key = "${javaClass.name}${key()}",
            factory = MediaListViewModelFactory(
                mediaSource = this
            )
        )
    }
}
