/*
 * Pages media items from a Spider into a Compose state list. The fetch runs spider.loadPage(page,
 * pageSize) on the IO dispatcher, and loadNextPage and refresh work as in JsonListViewModel. This
 * class has no init block, so nothing loads until a caller invokes refresh.
 */
package com.fennotix.wiki.ui.media

import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.ViewModel
import app.media.list.mediaLogger
import app.viewmodel.LoadingController
import html.MediaItem
import html.Spider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

open class MediaListViewModel(val spider: Spider) : ViewModel() {
    var page = 0
        /**
         * The private setter means only refresh and loadNextPage change the page.
         */
        private set
    val pageSize = 20
    val refreshLoader = LoadingController { this }
    val nextLoader = LoadingController { this }
    val items = mutableStateListOf<MediaItem>()

    private suspend fun fetchItems(): List<MediaItem> = withContext(Dispatchers.IO) {
        spider.loadPage(page, pageSize)
    }

    private fun requestPage() {
        // The first page goes through the refresh loader, later pages through the next-page loader.
        val loader = if (page == 0) {
            refreshLoader
        } else {
            nextLoader
        }
        loader.runWithLoading {
            val data = fetchItems()
            mediaLogger().debug { "load data.size = ${data.size}" }
            // Results are appended, so each page adds to the pages before it until refresh clears
            // the list.
            if (data.isNotEmpty()) {
                items.addAll(data)
            }
        }
    }

    fun loadNextPage() {
        page++
        requestPage()
    }

    fun refresh() {
        page = 0
        items.clear()
        requestPage()
    }
}
