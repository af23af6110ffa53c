/*
 * Searches bilibili videos and plays them through a JsWebviewHelper. search builds a query URL
 * from the sort mapped by getSortParams and a one-based page. featchVideo then turns each JSON
 * "result" object into a MediaInfo and keeps the video entries whose titles pass
 * SpiderTools.ignoreBilibili. playVideo either loads a URL template from the remote
 * "video_configure" value, or resolves the cid from the video page on a background thread. In that
 * second case it loads the embedded player and waits for a captured request before clicking play
 * and reporting loaded.
 */
package com.velvono.data.spider.spiders

import com.alibaba.fastjson.JSONObject
import com.velvono.data.Umeng
import com.velvono.data.info.MediaInfo
import com.velvono.data.info.base.IRole
import com.velvono.data.spider.IVideoSpider
import com.velvono.data.spider.ParamsHelper
import com.velvono.data.spider.SpiderMandi
import com.velvono.data.spider.SpiderTools
import com.velvono.util.AppConfig
import com.velvono.util.JsWebviewHelper
import com.velvono.util.JsonUtil
import com.velvono.util.TextUtil
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import java.net.URLEncoder
import java.util.ArrayList

/**
 * Video spider backed by the bilibili search API.
 */
class TwitchSearchSpider : IVideoSpider {
    /**
     * Callers count pages from zero while the query uses page + 1, so page 0 requests page=1;
     * duration=0 and tids=0 are fixed.
     */
    override fun search(page: Int, keyWord: String, sort: ParamsHelper.SORT_TYPE): ArrayList<IRole> {
        val url = "https://search.bilibili.com/api/search?" +
                "search_type=video&" +
                "keyword=${URLEncoder.encode(keyWord)}&" +
                "order=${getSortParams(sort)}&" +
                "duration=0&" +
                "page=${page + 1}&" +
                "tids=0"
        return featchVideo(url)
    }

    fun getSortParams(sortType: ParamsHelper.SORT_TYPE): String {
        return when (sortType) {
            ParamsHelper.SORT_TYPE.DEFAULT -> "totalrank"
            ParamsHelper.SORT_TYPE.HOT -> "click"
            ParamsHelper.SORT_TYPE.TIME -> "pubdate"
        }
    }

    /**
     * Entries that are not a JSONObject are skipped. createMediaInfo downgrades non-"video" types
     * to NONE, so the type check here drops them along with ignored titles.
     */
    fun featchVideo(targetApi: String): ArrayList<IRole> {
        val lit = arrayListOf<IRole>()
        val infoList: MutableList<Any> = SpiderTools.loadMediaInfos(targetApi, arrayListOf("result"))
        infoList.forEach {
            if (it is JSONObject) {
                val info = createMediaInfo(it)
                if (info.type == IRole.TYPE.VIDEO) {
                    if (!SpiderTools.ignoreBilibili(info.name)) {
                        lit.add(info)
                    }
                }
            }
        }
        return lit
    }

    private fun createMediaInfo(json: JSONObject): MediaInfo {
        val video = MediaInfo()
        video.type = IRole.TYPE.VIDEO
        video.parserType = SpiderTools.PARSER.BILIBILI
        SpiderTools.formatUrl(json.getString("pic") ?: "").let {
            // Suffix plus the extension from the last '.' on, e.g. "a.jpg" becomes
            // "a.jpg_160x100.jpg". With no dot, or a leading one, the covers stay unset.
            val index = it.lastIndexOf('.')
            if (index > 0) {
                video.cover = "${it}_160x100${it.substring(index)}"
                video.coverBig = "${it}_400x300${it.substring(index)}"
            }
        }
        // The raw duration string is followed by the DURATION_BILIBILI_PRE constant; a missing
        // duration leaves only the constant.
        video.duration = "${json.getString("duration") ?: ""}${SpiderMandi.DURATION_BILIBILI_PRE}"
        video.url = json.getString("id") ?: ""
        video.name = json.getString("title") ?: ""
        // pubdate is read as seconds and scaled to milliseconds for formatTime, e.g. 1500000000
        // becomes 1500000000000.
        video.time_long = json.getLong("pubdate")
        video.time = AppConfig.formatTime(video.time_long * 1000)
        // A missing type keeps the entry as VIDEO; any non-null value other than "video" marks it
        // NONE.
        val type = json.getString("type")
        if (type != null && type != "video") {
            video.type = IRole.TYPE.NONE
        }
        return video
    }

    override fun playVideo(
        jsWebviewHelper: JsWebviewHelper,
        loaded: (() -> Unit),
        params: String,
        quality: Int
    ) {
        val aid = params

        // The check is a plain substring match on the raw configure text. Only then is the text
        // parsed as JSON and its URL template filled by replacing every "@aid@" with the aid,
        // skipping the background page fetch.
        val configure = Umeng.value("video_configure", "")
        if (configure.contains("bilibibli_error")) {
            // 使用备用接口播放
            val url = JsonUtil.obj(configure).getString("bilibibli_video_detail_url")
            jsWebviewHelper.loadUrl(url.replace("@aid@", aid))
            jsWebviewHelper.setCaptureKey("")
            jsWebviewHelper.start()
            return
        }

        doAsync {
            val url = "https://www.bilibili.com/video/av$aid"
            val html: String = SpiderTools.load(url, true)
            val cid = TextUtil.Hasher.getBetween(html, "\"cid\":", ",", false)
            val v2url = "http://player.bilibili.com/player.html?cid=${cid ?: ""}&aid=$aid&page=1"
            jsWebviewHelper.setOpenPreHandleUrl(openPreHandleUrl = false)
            jsWebviewHelper.loadUrl(v2url)
            val jsStartVideo = JsWebviewHelper.toJsUrl(
                "document.getElementsByClassName(\"player-icon icon-preview\")[0].click()"
            )
            val jsCloseChat = JsWebviewHelper.toJsUrl(
                "document.getElementsByClassName(\"control-btn btn-comment\")[0].click()"
            )
            // The filter lambda returns true only for content containing dataflow.biliapi.com.
            jsWebviewHelper.setCaptureFilter {
                it.contains("dataflow.biliapi.com")
            }

            jsWebviewHelper.setOnCaptureListener(object : JsWebviewHelper.OnCaptureListener {
                override fun onCapture(content: String) {
                    // start playback and hide the comment overlay once the stream is captured
                    jsWebviewHelper.getWebView()?.loadUrl(jsStartVideo)
                    jsWebviewHelper.getWebView()?.loadUrl(jsCloseChat)
                    jsWebviewHelper.stopCapture()
                    loaded()
                }
            })

            // The URL, filter and listener are all set on the background thread before the helper
            // is started on the UI thread.
            uiThread {
                jsWebviewHelper.start()
            }
        }
    }

    override fun supportHD() = false
}
