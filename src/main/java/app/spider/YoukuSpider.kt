/*
 * Gathers Youku videos for a keyword as media items. Each page request uses a Youku open API URL
 * chosen from the keyword. The "videos" array in the JSON reply becomes MediaItems that point at
 * embed player URLs. Separately, webHandler checks a candidate URL's content type on a background
 * coroutine and reports the URL only when it is MP4.
 */
package app.spider

import android.webkit.WebView
import app.ads2.forEachElement
import app.ads2.getJsonArraySafe
import app.ads2.parseNested
import app.net.http.HttpClient
import com.fennotix.wiki.ui.spiderImpl.YoukuDetailViewModel
import html.HtmlProcessor
import html.MediaItem
import html.MediaSpider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class YoukuSpider : MediaSpider {

    /**
     * In a GlobalScope coroutine, this fetches the URL's content info and then clicks the first
     * x-video-button in the debug WebView on the main thread. It invokes verified on the main
     * thread only when the first value of the pair is "video/mp4"; otherwise the callback is never
     * called.
     */
    override val webHandler: (String, WebView?, (String) -> Unit) -> Unit = { url, debugWebView, verified ->
        spiderLogger().debug { "YoukuSpider verifyVideoUrl start $url" }
        GlobalScope.launch {
            val httpHeadResult = HttpClient.getContentLength(url, HashMap())
            spiderLogger().debug { "httpHead find ${httpHeadResult.first} ${httpHeadResult.second} $url" }

            withContext(Dispatchers.Main) {
                debugWebView?.loadUrl("javascript:document.getElementsByClassName(\"x-video-button\")[0].click()")
            }


            if (httpHeadResult.first == "video/mp4") {
                withContext(Dispatchers.Main) {
                    verified.invoke(url)
                }
            }
        }
    }

    override suspend fun fetchPage(next: Int, pageSize: Int): ArrayList<MediaItem> {
        // The API page number is one-based while next counts from zero, so next 0 requests page=1,
        // with ten videos per page.
        return fetchVideos("${pageUrl()}&count=10&page=${next + 1}")
    }

    override var keyword = ""
    /**
     * Names the JSON field that each item's thumbnail is read from.
     */
    private var thumbnailKey = "thumbnail"

    // A keyword containing "==" lists that user's videos; any other keyword is searched as such.
    fun pageUrl(): String {
        return if (keyword.contains("==")) userVideosUrl(keyword) else searchUrl(keyword)
    }

    suspend fun fetchVideos(videosUrl: String): ArrayList<MediaItem> {
        val items = ArrayList<MediaItem>()
        val html = HtmlProcessor().loadHtml(videosUrl).mHtml
        spiderLogger().debug { "url =$videosUrl html = $html" }
        // Each element is cast to JSONObject, and HTML tags are stripped from its title and desc.
        // For "published", only the text before the first space is kept. The duration goes through
        // formatDuration, so it is empty when it is not numeric. Each item also records the
        // current keyword as its refer.
        parseNested(html).getJsonArraySafe("videos").forEachElement { any ->
            val element = any as JSONObject
            val title = HtmlProcessor(element.optString("title", "")).removeTags().mHtml
            val intro = HtmlProcessor(element.optString("desc", "")).removeTags().mHtml
            val date = element.optString("published", "").split(" ").getOrNull(0) ?: ""
            val thumbnail = element.optString(thumbnailKey, "")
            val playUrl = "https://player.youku.com/embed/${element.optString("id", "")}"
            val extras = listOf(formatDuration(element.optString("duration", "")))

            items.add(
                MediaItem(
                    YoukuDetailViewModel::class.java.name,
                    title,
                    intro,
                    date,
                    thumbnail,
                    playUrl,
                    extras = extras,
                    refer = keyword
                )
            )
        }
        return items
    }

}
