/*
 * Shows a media item's content as HTML in a web view: setMedia copies it into the inherited
 * description state, which content() passes to MediaWebViewStd.
 */
package com.fennotix.lib.spider.common

import androidx.compose.runtime.Composable
import app.media.list.MediaWebViewStd
import com.fennotix.wiki.ui.media.MediaDetailViewModel
import html.MediaItem

class LocalStrategyDetailViewModel : MediaDetailViewModel() {
    override fun setMedia(media: MediaItem) {
        super.setMedia(media)
        descriptionState.value = media.content
    }

    override fun content(): @Composable () -> Unit = {
        MediaWebViewStd(descriptionState)
    }
}
