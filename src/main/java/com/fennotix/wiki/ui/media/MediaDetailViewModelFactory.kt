package com.fennotix.wiki.ui.media

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Builds the detail view model that key (a MediaItem's spiderFrom) names.
 */
class MediaDetailViewModelFactory(
    private val key: String
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(
        modelClass: Class<T>,
        extras: CreationExtras
    ): T {
        return Class.forName(key).getDeclaredConstructor().newInstance() as T
    }
}
