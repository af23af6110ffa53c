package com.fennotix.wiki.ui.spiderImpl

import androidx.compose.runtime.Composable
import app.media.list.MediaDetailVideoPlayerScreen
import app.spider.BilibiliSearchSpider
import com.fennotix.wiki.ui.media.MediaDetailViewModel
import html.MediaItem

/**
 * A video page found by the Bilibili search: its video found and played, with more videos of the
 * same keyword below.
 */
class BilibiliDetailV2VewModel : MediaDetailViewModel() {
    private val spider = BilibiliSearchSpider()

    override fun setMedia(media: MediaItem) {
        super.setMedia(media)
        // The page to search for the video file; cleared once the file is found.
        titleState.value = media.media_url
        spider.keyword = media.media_from
    }

    override fun content(): @Composable () -> Unit = {
        MediaDetailVideoPlayerScreen(this, spider)
    }
}
