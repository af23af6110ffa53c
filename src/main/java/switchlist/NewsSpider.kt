/*
 * Turns one page of a JSON content feed into MediaItem records for the Spider interface. loadPage
 * builds the request URL from the page number and passes it to fetchPage. fetchPage sends
 * browser-style headers, reads the entries under data.list, and returns one record per entry in
 * feed order. searchKeyword returns the keyword given to the constructor.
 */
package switchlist

import ads.TimeUtils
import app.ads2.jsonArrayToList
import app.ads2.optJsonObject
import app.ads2.optString
import app.ads2.parseNested
import app.net.http.HttpClient
import com.galdaren.sn.ui.QQNSNewsDetailVewModel
import html.MediaItem
import html.Spider
import org.json.JSONObject

class NewsSpider(private var keyWord: String): Spider {
    override suspend fun loadPage(pageNum: Int, pageSize: Int): ArrayList<MediaItem> {
         // The page number is shifted by one, so a caller's page 0 asks the feed for page 1.
         return fetchPage("https://gouhuo.qq.com/content/getContentByTab?tabId=2_30&page=${pageNum + 1}&size=20")
    }

    override fun searchKeyword(): String? {
        return keyWord
    }

    /**
     * @param url String
     * @return ArrayList<MediaItem>
     */
     suspend fun fetchPage(url : String): ArrayList<MediaItem> {
        val header = HashMap<String, String>()
        header["User-Agent"] = HttpClient.loadUserAgent()
        header["Accept"] = "application/json, text/plain, */*"
        header["Accept-Language"] = "zh-CN,zh;q=0.9,en-US;q=0.8,en;q=0.7"
        header["Referer"] = "https://gouhuo.qq.com/content/tablist/2_30"
        header["X-Requested-With"] = "XMLHttpRequest" // 关键！标识 AJAX 请求
        val htmlText = HttpClient.getResultString(url, header, null, true)
        val records = ArrayList<MediaItem>()
        // Each record carries the detail view model's class name as its first field. Text fields
        // that are missing become empty strings.
        jsonArrayToList<JSONObject>(optJsonObject(parseNested(htmlText), "data"), "list").forEach {
            // publish_ts is multiplied by 1000 before formatting, so it is read as seconds: 5
            // becomes 5000 ms. A missing value or a failed read falls back to 0.
            records.add(MediaItem(QQNSNewsDetailVewModel::class.java.name,
                optString(it, "title", ""),
                optString(it, "sub_title", ""),
              TimeUtils.formatDate(runCatching {it?.optLong("publish_ts", 0L)?: 0L}.getOrDefault(0L)*1000),
              optString(it, "img_url", ""),
              optString(it, "link", "")))

        }
        logger.debug { "ns news spider = ${htmlText.length}" }
        return records
    }
}
