/*
 * Searches the YouTube Data API v3 for videos page by page and maps each result item into a video
 * MediaInfo. search builds the query URL, featchVideo loads it through loadMediaInfos, converts
 * JSON objects with createMediaInfo and drops titles that SpiderTools.ignoreBilibili flags. Paging
 * state lives in mPageToken. loadMediaInfos rewrites it from every response, and search reads it
 * to request the next page. One instance therefore serves one search sequence at a time, and its
 * pages must be requested in order.
 */
package com.velvono.data.spider.spiders

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.velvono.data.info.MediaInfo
import com.velvono.data.info.base.IRole
import com.velvono.data.spider.ISpider
import com.velvono.data.spider.ParamsHelper
import com.velvono.data.spider.SpiderTools
import com.velvono.util.DurationUtil
import com.velvono.util.HttpUtil
import com.velvono.util.JsonUtil
import com.velvono.util.TextUtil
import com.zyyoona7.extensions.h_2
import java.net.URLEncoder

class YoutubeSearchSpider : ISpider {

    /**
     * Holds the token for the next page. When blank after page 0, no further page exists.
     */
    private var mPageToken = ""
    /**
     * Every token received is appended and kept for the instance's lifetime; here it is only read
     * where it is passed to h_2.c.
     */
    private var mTokens = ArrayList<String>()

    /**
     * The when is an expression without else, so it must cover every SORT_TYPE value. Adding a
     * value requires a branch here, for example HOT maps to viewCount.
     */
    fun getSortParams(sortType: ParamsHelper.SORT_TYPE): String {
        val sortParam = when (sortType) {
            ParamsHelper.SORT_TYPE.DEFAULT -> "relevance"
            ParamsHelper.SORT_TYPE.HOT -> "viewCount"
            ParamsHelper.SORT_TYPE.TIME -> "date"
        }
        return sortParam
    }

    private fun createMediaInfo(json: JSONObject): MediaInfo {
        val info = MediaInfo()
        info.type = IRole.TYPE.VIDEO
        info.parserType = SpiderTools.PARSER.YOUTUBE
        val obj = JsonUtil.obj(json, "id")
        info.url = obj.getString("videoId") ?: ""
        val snipObj = JsonUtil.obj(json, "snippet")
        // The 'T' between date and time becomes a space; a missing publishedAt yields an empty
        // string.
        info.time = JsonUtil.str(snipObj, "publishedAt").replace("T", " ")
        // Prefixing '@' gives subStringBetween a start marker at the very beginning, so the slice
        // runs from the start of the timestamp up to '.', dropping the fractional seconds. A null
        // result becomes an empty string.
        info.time = TextUtil.subStringBetween("@${info.time}", "@", ".", cutCondition = false) ?: ""
        info.name = JsonUtil.str(snipObj, "title")
        // Without a thumbnails object, cover and coverBig keep the defaults MediaInfo gives them.
        val thumbnails = snipObj.getJSONObject("thumbnails")
        if (thumbnails != null) {
            info.cover = JsonUtil.obj(thumbnails, "medium").getString("url")
            info.coverBig = JsonUtil.obj(thumbnails, "high").getString("url")
        }
        return info
    }

    fun featchVideo(targetApi: String): ArrayList<IRole> {
        val roles = ArrayList<IRole>()
        val array: JSONArray? = loadMediaInfos(targetApi)
        array?.forEach {
            if (it is JSONObject) {
                val mediaInfo = createMediaInfo(it)
                // Filtered items are simply dropped, so a page can return fewer roles than
                // maxResults.
                if (mediaInfo.type == IRole.TYPE.VIDEO && !SpiderTools.ignoreBilibili(mediaInfo.name)) {
                    roles.add(mediaInfo)
                }
            }
        }
        return roles
    }

    /**
     * Loads one response and returns its items array. The result is an empty array, never null,
     * when items is missing. It also updates mPageToken as a side effect.
     */
    fun loadMediaInfos(request: String, charSet: String = HttpUtil.defaultCharset(), pcMode: Boolean = false,
                       headers: ArrayList<Pair<String, String>> = arrayListOf<Pair<String, String>>(), begin: String = "",
                       end: String = ""): JSONArray {
        // The token is taken from each response; one without nextPageToken, the last page, clears
        // it.
        val loader: (Boolean) -> JSONArray = {
            val response = HttpUtil.load(request, it, charSet, pcMode, DurationUtil.defaultDuration(), headers)
            val json = JsonUtil.parse(response)

            if (json.containsKey("nextPageToken")) {
                h_2.c("youtube tokens array pre = $mPageToken")
                mPageToken = json.getString("nextPageToken") ?: ""
                h_2.c("get token $mPageToken")
                mTokens.add(mPageToken)
                h_2.c("youtube tokens array end = $mPageToken")
            } else {
                mPageToken = ""
            }

            var array = json.getJSONArray("items")
            if (array == null) {
                array = JSONArray()
            }
            array
        }
        // The loader is invoked once, with false as HttpUtil.load's second argument.
        val tempArray = loader(false)
        h_2.c("${request}\nload media info by json\nresultCount=" + "${tempArray.size} ")
        return tempArray
    }

    override fun search(page: Int, keyWord: String, sort: ParamsHelper.SORT_TYPE): java.util.ArrayList<IRole> {
        // Page 0 clears the token so a new search starts at the first page. Later pages use the
        // token from the previous response, so pages must be fetched in order on one instance.
        if (page == 0) {
            mPageToken = ""
        } else if (mPageToken.isBlank()) {
            // The last page has been fetched: there is no later one.
            return ArrayList()
        }
        // maxResults=8 caps each page, and the keyword is URL-encoded with the platform default
        // charset.
        var SEARCH_API = "https://www.googleapis.com/youtube/v3/search?" +
                "key=YOUR_YOUTUBE_API_KEY&" +
                "part=snippet&" +
                "type=video&" +
                "videoDefinition=high&" +
                "q=${URLEncoder.encode(keyWord)}&" +
                "order=${getSortParams(sort)}&" +
                "maxResults=8"
        // On page 0 the token has just been cleared, so the first request carries no pageToken. If
        // that response had nextPageToken X, page 1 then sends &pageToken=X.
        SEARCH_API = if (mPageToken.isNotBlank()) "$SEARCH_API&pageToken=${mPageToken}" else SEARCH_API
        h_2.c("youtube tokens array search $mTokens")
        return featchVideo(SEARCH_API)
    }

}
