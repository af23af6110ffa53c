package html

import android.webkit.WebView

/**
 * A spider of video pages, searched by keyword.
 */
interface MediaSpider : Spider {
    /**
     * Called with each resource a video page loads; passes the url on to verified once it is the
     * video file.
     */
    val webHandler: (url: String, view: WebView?, verified: (url: String) -> Unit) -> Unit

    var keyword: String

    suspend fun fetchPage(page: Int, size: Int): List<MediaItem>

    override suspend fun loadPage(page: Int, size: Int): ArrayList<MediaItem> = ArrayList(fetchPage(page, size))

    override fun searchKeyword(): String? = keyword
}
