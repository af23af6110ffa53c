/*
 * Builds a MediaListViewModel around the given Spider, whatever modelClass or extras are passed,
 * and casts it to the requested type.
 */
package com.fennotix.wiki.ui.media

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import html.Spider

class MediaListViewModelFactory(
    private val spider: Spider
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(
        modelClass: Class<T>,
        extras: CreationExtras
    ): T {
        return MediaListViewModel(spider) as T
    }
}
