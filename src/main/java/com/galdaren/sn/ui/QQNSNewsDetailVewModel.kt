/*
 * Shows a news article detail screen. setMedia stores the item's media_url in subtitleState.
 * content() returns a composable that downloads that URL on the IO dispatcher with a User-Agent
 * header, trims the HTML to the article body and renders it as HtmlText below a title bar and the
 * shared header items. If no media is set when content() is called, it returns the shared
 * empty-content composable instead, so setMedia must run first.
 */
package com.galdaren.sn.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.fennotix.wiki.ui.media.MediaDetailViewModel
import app.ui.dialogs.titleBar
import html.MediaItem
import app.net.http.HttpClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.media.list.MediaDetailViewModelProvider
import switchlist.SwitchNewsComposables
import app.ui.HtmlText
import html.HtmlProcessor

class QQNSNewsDetailVewModel : MediaDetailViewModel() {
    override fun content(): @Composable (() -> Unit) {
        // The media check runs once, when content() is called; a later setMedia does not switch an
        // empty result to the article view.
        return if (getMedia() == null) {
            SwitchNewsComposables.emptyContent
        } else {
            {
                MediaDetailViewModelProvider.detailLog.debug { "MediaWebViewUrl draw ${subtitleState.value}" }

                // The state starts as an empty string, so the HtmlText item draws nothing until
                // the download finishes, and remember keeps the result across recompositions.
                val htmlState = remember { mutableStateOf("") }
                // The key is a constant, so the download runs once each time this composable
                // enters composition and does not rerun when subtitleState changes.
                LaunchedEffect(key1 = "key1 = ") {
                    withContext(Dispatchers.IO) {
                        // A null subtitle becomes an empty URL string.
                        val url = subtitleState.value ?: ""
                        val headers: HashMap<String, String> = HashMap<String, String>().apply {
                            set("User-Agent", HttpClient.loadUserAgent())
                        }
                        var html = HttpClient.getResultString(url, headers, null, true)
                        // Keep only the article body and make protocol-relative and lazy-loaded image URLs usable
                        html = (HtmlProcessor().substringBetween(html, "<div class=\"widget-article-bd we-article-bd\">", "全部评论", false) ?: html).replace("\"//","\"https://").replace("data-src","src")
                        // Writing the state recomposes the HtmlText item with the processed page.
                        htmlState.value = html
                    }
                }
                Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    // A missing title shows as an empty title bar.
                    titleBar(getMedia()?.title ?: "", true)
                    LazyColumn(modifier = Modifier.padding(6.dp)) {
                        item(content = SwitchNewsComposables.headerItem)
                        item(content = SwitchNewsComposables.subHeaderItem)
                        item{
                            MediaDetailViewModelProvider.detailLog.debug { "MediaWebViewUrl draw html ${htmlState.value}" }
                            HtmlText(htmlState.value)
                        }
                    }
                }
            }
        }
    }

    override fun setMedia(media: MediaItem) {
        super.setMedia(media)

        // The download in content() reads this URL from subtitleState.
        subtitleState.value = media.media_url
    }
}
