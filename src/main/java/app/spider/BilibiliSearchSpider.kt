/*
 * Builds a Bilibili video search URL from the keyword and page number, downloads the result page,
 * gunzips it and pulls video entries out of the page text with one regex, turning each into a
 * MediaItem. fetchPage only builds the URL and hands it to fetchMediaList, which does the request,
 * parsing and formatting. The mutable keyword is shared state: it must be set before fetchPage is
 * called, and it is also copied into each item's media_from. VerifyUrlHandler serves as the web
 * handler that filters candidate stream urls.
 */
package app.spider

import ads.Base64Gzip
import ads.TimeUtils
import android.webkit.WebView
import app.ads2.HtmlUtils
import app.net.http.HttpClient
import unnamed.CoroutineTask
import app.util.getStringOrEmpty
import com.fennotix.wiki.ui.spiderImpl.BilibiliDetailV2VewModel
import html.HtmlProcessor
import html.MediaItem
import html.MediaSpider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BilibiliSearchSpider() : MediaSpider {
    override val webHandler: (url: String, view: WebView?, verified: (url: String) -> Unit) -> Unit =
        VerifyUrlHandler
    override var keyword: String = ""

    override suspend fun fetchPage(page: Int, unused: Int): List<MediaItem> {
        spiderLogger().debug { "load start page=${page}" }
        // Any non-negative page becomes a one-based page parameter with a fixed o=24: page 0 gives
        // "&page=1&o=24" and page 2 gives "&page=3&o=24". A negative page adds nothing, so the
        // first result page is requested.
        val pageParamString: String = when (page) {
            in 0..Int.MAX_VALUE -> "&page=${page + 1}&o=24"
            else -> ""
        }
        // Spaces in the keyword become "+" before URL encoding, so "a b" is sent as the encoded
        // form of "a+b".
        return fetchMediaList(
            startUrl = "https://search.bilibili.com/video?keyword=${
                Base64Gzip.urlEncode(
                    keyword.replace(
                        " ",
                        "+"
                    )
                )
            }${pageParamString}"
        )
    }


    suspend fun fetchMediaList(startUrl: String): ArrayList<MediaItem> {
        val mediaList: ArrayList<MediaItem> = arrayListOf()
        val httpClient = HttpClient
        val headerMap: HashMap<String, String> = hashMapOf<String, String>().apply {
            put("User-Agent", httpClient.loadUserAgent())
            put("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/avif,image/webp,image/apng,*/*;q=0.8,application/signed-exchange;v=b3;q=0.7")
            put("Accept-Encoding", "gzip, deflate, br")
            put("Accept-Language" , "zh-CN,zh;q=0.9,en-US;q=0.8,en;q=0.7")
            put("Cache-Control"   , "max-age=0")
        }

        // The body is always passed through gunzip. If that throws, html stays empty, the regex
        // finds nothing, and an empty list is returned after the error log below.
        val byteArray: ByteArray = httpClient.getResultBytes(startUrl, headerMap, null, true)
        var html: String = ""
        try {
            html = Base64Gzip.gunzip(byteArray)
        } catch (e: Exception) {
            spiderLogger().error { "bilibili html e = ${e.message}" }
        }
        // Groups: 1 url, 2 title, 3 description, 4 thumbnail, 5 publish time, 6 duration
        val regex = "arcurl:\"(.*?)\".*?title:\"(.*?)\",.*?description:\"(.*?)\",.*?pic:\"(.*?)\".*?pubdate:(.*?),.*?duration:\"(.*?)\"".toRegex()
        // Each match is parsed inside its own try, so one malformed entry is logged and skipped
        // without losing the rest.
        for (matchTk in regex.findAll(html)) {
            try {
                var media_length = matchTk.getStringOrEmpty(6)
                val media_date = matchTk.getStringOrEmpty(5)
                // A duration whose minute count reaches 60 or more is rewritten with hours. For
                // "75:09", minLength is 75/60 = 1 and sLength is 75-60 = 15, giving "1:15:09". For
                // "5:09", minLength is 0, so it stays "5:09". A non-numeric first part throws and
                // drops the entry.
                if (media_length.contains(":")) {
                    val minutes = media_length.split(":")
                    val minLength = minutes[0].toInt() / 60
                    val sLength = minutes[0].toInt() - minLength * 60
                    if (minLength > 0) {
                        media_length = "$minLength:${sLength.toString().padStart(2, '0')}:${minutes[1]}"
                    } else {
                        media_length = "$sLength:${minutes[1]}"
                    }
                }
                // Only a 10-digit value is read as Unix seconds, multiplied by 1000 into
                // milliseconds for formatDate. Any other length leaves the date empty.
                val media_date_s = if (media_date.length == 10) {
                    media_date.toLong().times(1000).let {
                        val timeUtils = TimeUtils
                        timeUtils.formatDate(
                            it
                        )
                    }
                } else ""
                spiderLogger().debug { "media date = ${matchTk.getStringOrEmpty(5)}" }
                val item = MediaItem(
                    spiderFrom = BilibiliDetailV2VewModel::class.java.name,
                    title = HtmlUtils.toPlainText(matchTk.getStringOrEmpty(2)).let { HtmlProcessor(it).removeTags().mHtml },
                    content = HtmlUtils.toPlainText(matchTk.getStringOrEmpty(3)).let { HtmlProcessor(it).removeTags().mHtml },
                    media_date = media_date_s,
                    media_thumb_url = "https://${HtmlUtils.toPlainText(matchTk.getStringOrEmpty(4))}@480w_270h_1c.webp",
                    media_url = HtmlUtils.toPlainText(matchTk.getStringOrEmpty(1)),
                    media_from = keyword,
                    media_length = media_length,
                )
                mediaList += item
            } catch (e: Exception) {
                spiderLogger().error { "get start html exception-> ${e.message}" }
            }
        }
        spiderLogger().debug { "get start html.size=${html.length}  result=${mediaList.size}, url=${startUrl}" }
        // When no entries were parsed, the whole downloaded html is logged at error level.
        if (mediaList.isEmpty()) {
            spiderLogger().error { "bilibili html = ${html}" }
        }
        return mediaList
    }

    // Passes the url on, on the main thread, once it points at an mp4 stream
    internal object VerifyUrlHandler : (String, WebView?, (String) -> Unit) -> Unit {
        override fun invoke(url: String, view: WebView?, verified: (String) -> Unit) {
            // Each call launches a new supervised coroutine. A url without ".mp4?" is dropped
            // without any callback, and the view argument is ignored.
            CoroutineTask("verifyVideoUrl").withSupervisorJob().launch {
                if (url.contains(".mp4?")) {
                    withContext(Dispatchers.Main) {
                        verified(url)
                    }
                }
            }
        }
    }
}
