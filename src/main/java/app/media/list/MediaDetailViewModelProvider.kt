/*
 * Supplies a logger fetched by tag from the service locator and a composable extension that gives
 * each MediaItem a MediaDetailViewModel scoped by the item's key.
 */
package app.media.list

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import app.ads2.AdLogger
import app.ads2.ServiceLocator
import com.fennotix.wiki.ui.media.MediaDetailViewModel
import com.fennotix.wiki.ui.media.MediaDetailViewModelFactory
import html.MediaItem

object MediaDetailViewModelProvider {

    private val detailLogLazy = ServiceLocator.getTagged("MediaDetailViewModel")

    val detailLog: AdLogger get() = detailLogLazy.value

    @Composable
    fun MediaItem.provideMediaDetailViewModel(): MediaDetailViewModel {
        // The same key goes to both the store and the factory, so an item reuses one view model
        // across recompositions.
        return viewModel<MediaDetailViewModel>(
            key = key,
            factory = MediaDetailViewModelFactory(
                key = key,
            ),
        )
    }
}
