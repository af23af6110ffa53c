package com.fennotix.wiki.ui.spiderImpl

import androidx.compose.runtime.Composable
import app.media.list.MediaDetailVideoPlayerScreen
import app.spider.YoukuSpider
import com.fennotix.wiki.ui.media.MediaDetailViewModel
import html.MediaItem

/**
 * A Youku video page: its video found and played, with more videos of the same search below.
 */
class YoukuDetailViewModel : MediaDetailViewModel() {
    private val spider = YoukuSpider()

    override fun setMedia(media: MediaItem) {
        super.setMedia(media)
        // The page to search for the video file; cleared once the file is found.
        titleState.value = media.media_url
        spider.keyword = media.refer
    }

    override fun content(): @Composable () -> Unit = {
        MediaDetailVideoPlayerScreen(this, spider)
    }
}
