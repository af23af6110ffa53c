/*
 * Pages through JSON objects from an injected suspend loader and appends each page to a Compose
 * state list. refresh resets to page 0 and clears the list, and loadNextPage moves the page
 * forward. Both then call requestPage, which runs the fetch on the IO dispatcher inside the chosen
 * loading controller.
 */
package com.fennotix.wiki.ui.componets

import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.ViewModel
import app.media.list.mediaLogger
import app.viewmodel.LoadingController
import org.json.JSONObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

open class JsonListViewModel(
    val loader: suspend (Int, Int) -> ArrayList<JSONObject>,
) : ViewModel() {
    var page = 0
    val pageSize = 20
    val refreshLoader = LoadingController { this }
    val nextLoader = LoadingController { this }
    val items = mutableStateListOf<JSONObject>()

    /**
     * Construction starts loading page 0 at once.
     */
    init {
        refresh()
    }

    private suspend fun fetchItems(): ArrayList<JSONObject> = withContext(Dispatchers.IO) {
        loader(page, pageSize)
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
            mediaLogger().debug { "load data page = $page size = ${data.size}" }
            // An empty result adds nothing, but page keeps its new value.
            if (data.isNotEmpty()) {
                items.addAll(data)
            }
        }
    }

    fun loadNextPage() {
        // The page is incremented before the request, so the first call after refresh fetches page
        // 1.
        page++
        requestPage()
    }

    fun refresh() {
        mediaLogger().debug { "refresh" }
        page = 0
        items.clear()
        requestPage()
    }
}
