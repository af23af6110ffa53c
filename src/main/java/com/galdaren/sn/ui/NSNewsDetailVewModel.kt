/*
 * A detail view model for a news article: setMedia stores the item's media_url in subtitleState,
 * and content() later reads that URL back to build the screen. Once composed, the screen downloads
 * the page on the IO dispatcher, keeps the HTML that HtmlProcessor returns for the entry-content
 * marker, and shows it under a title bar and two fixed items. Because content() checks getMedia()
 * when it is called, setMedia must run first, or only the fallback composable is returned.
 */
package com.galdaren.sn.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.media.list.MediaDetailViewModelProvider
import app.net.http.HttpClient
import app.ui.HtmlText
import app.ui.dialogs.titleBar
import com.fennotix.wiki.ui.media.MediaDetailViewModel
import html.HtmlProcessor
import html.MediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import switchlist.SwitchNewsComposables

class NSNewsDetailVewModel : MediaDetailViewModel() {


    override fun setMedia(media: MediaItem) {
        super.setMedia(media)
        // subtitleState holds the article URL, not a display subtitle, and the fetch below reads
        // it.
        subtitleState.value = media.media_url
    }

    override fun content(): @Composable () -> Unit {
            // With no media set, the static NSNewsDetail composable is returned and no request is
            // made.
            if (getMedia() == null) return SwitchNewsComposables.NSNewsDetail
            return {
                MediaDetailViewModelProvider.detailLog.debug { "MediaWebViewUrl draw ${subtitleState.value}" }
                // The body starts as an empty string, so the page shows a blank body until the
                // fetch finishes. The effect's key is a constant, so recomposition does not
                // restart it.
                var articleState = remember {
                    mutableStateOf("")
                }

                // Loads the article page and keeps only its entry-content block.
                LaunchedEffect(key1 = "key1 = ") {
                    withContext(Dispatchers.IO) {
                        // A null URL is passed on as an empty string.
                        val response = HttpClient.getResultString(
                            subtitleState.value ?: "", hashMapOf(
                                "User-Agent" to HttpClient.loadUserAgent(),
                                "referer" to "https://www.ninten.cn/nsxw",
                                "x-requested-with" to "XMLHttpRequest",
                                "origin" to "https://www.ninten.cn"
                            ), null, true
                        )
                        val articleHtml = HtmlProcessor().substringBetween(
                            response,
                            "<div class=\"entry-content u-clearfix\">",
                            "</div>",
                            false
                        )
                        // If no block is extracted, the body falls back to an empty string.
                        articleState.value = articleHtml ?: ""
                    }
                }

                Column(Modifier, Arrangement.Top, Alignment.Start) {
                    titleBar(
                        title = getMedia()?.title ?: "",
                        withBottomLine = true
                    )

                    LazyColumn(modifier = Modifier.padding(6.dp)) {
                        item(content = SwitchNewsComposables.NSNewsTitle)
                        item(content = SwitchNewsComposables.HtmlImgBar)

                        // This item rereads articleState, so it recomposes when the fetch stores
                        // the extracted HTML.
                        item {
                            HtmlText(articleState.value)
                        }
                    }
                }

            }
        }
}
