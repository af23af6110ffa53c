/*
 * Collects an author's posts in two ways. The two load methods drive a web view helper. load(uid,
 * ...) opens the author's profile page and clicks its third nav item. On the first call it
 * captures the first request whose URL contains max_behot_time and stores it in mTargetUrl. The
 * one-argument load replays that request with the cursor from mMaxTime, strips the JSONP wrapper
 * and passes the body to parseJson, which saves the next cursor and turns each data entry into a
 * MediaInfo. search fetches a JSON feed directly and pages by the smallest behot_time it has seen.
 */
package com.velvono.data.spider.spiders

import com.alibaba.fastjson.JSONObject
import com.velvono.data.info.MediaInfo
import com.velvono.data.info.base.IRole
import com.velvono.data.spider.ISpider
import com.velvono.data.spider.ParamsHelper
import com.velvono.data.spider.SpiderMandi
import com.velvono.data.spider.SpiderTools
import com.velvono.ui.fragment.base.FragmentNavigator
import com.velvono.util.AppConfig
import com.velvono.util.JsWebviewHelper
import com.velvono.util.JsonUtil
import com.zyyoona7.extensions.h_2

class ToutiaoAuthorSpider : ISpider {

    val TAG = "author_spider"

    /**
     * Shared by both load methods; its URL filter and capture listener are set only while
     * mTargetUrl is blank.
     */
    var mJsWebviewHelper = JsWebviewHelper()
    /**
     * Blank until the first capture; after that, load(uid) skips capturing and replays this value.
     */
    var mTargetUrl = ""
    /**
     * Paging cursor written by parseJson; it becomes blank when a response has no next cursor or
     * after setRefresh.
     */
    var mMaxTime = "0"

    fun load(callback: ((ArrayList<IRole>) -> Unit)) {

        // Puts the cursor from the previous page in place of the value after "max_behot_time=". It
        // starts as "0".
        var lastContent = mTargetUrl.replace(Regex("max_behot_time=[^&]*"),
                "max_behot_time=" + mMaxTime)
        // When the cursor is blank, the replacement above leaves "max_behot_time=" with no value,
        // and this line removes it together with its leading &.
        if (mMaxTime.isBlank()) {
            lastContent = lastContent.replace("&max_behot_time=", "")
        }
        // The callback name is replaced with the current time in milliseconds, so each request
        // carries a different value.
        mJsWebviewHelper.loadUrlAndCapture(
                lastContent
                        .replace("callback=jsonp2",
                                "callback=" + System.currentTimeMillis()),
                fun(content: String) {
                    var json = content
                    // 去掉 jsonp 包裹，只保留 JSON 部分
                    val first = content.indexOf("{", 0)
                    val last = content.lastIndexOf("}")
                    // For "cb({\"data\":[]})", first is 3 and last is 13, so json becomes
                    // {"data":[]}. A body already starting with "{" has first 0 and is passed on
                    // unchanged.
                    if (first >= 1 && last - 1 >= first) {
                        json = content.substring(first, last + 1)
                    }
                    parseJson(json, callback)
                })
    }

    fun load(uid: String, callback: ((ArrayList<IRole>) -> Unit)) {
        mJsWebviewHelper.loadUrl(StringBuilder()
                .append("http://m.toutiao.com").append("/profile/").append(uid)
                .append("/").toString())
        mJsWebviewHelper.evaluateJs("javascript:document.getElementsByClassName(\"nav-item\")[2].click()")

        if (mTargetUrl.isBlank()) {
            mJsWebviewHelper.setUrlFilter { url -> url.contains("max_behot_time") }
            mJsWebviewHelper.setOnCaptureListener(object : JsWebviewHelper.OnCaptureListener {
                override fun onCapture(content: String) {
                    // The capture is moved onto the main thread before the template is stored and
                    // the replay starts.
                    FragmentNavigator.runOnMain {
                        mTargetUrl = content
                        load(callback)
                    }
                }
            })
            mJsWebviewHelper.startCapture()
        } else {
            load(callback)
        }
    }

    /**
     * If the JSON does not parse, mMaxTime is left unchanged and the callback gets an empty list.
     * Entries in data that are not objects are skipped.
     */
    fun parseJson(json: String,
                  callback: ((ArrayList<IRole>) -> Unit)) {
        val result = ArrayList<IRole>()
        val root = JsonUtil.parseObject(json)
        if (root != null) {
            val nextObj = root.getJSONObject("next")
            // The cursor is saved before the items are read, so the next load continues from this
            // response.
            mMaxTime = nextObj?.getString("max_behot_time") ?: ""
            for (item in JsonUtil.getArray(root, "data")) {
                if (item is JSONObject) {
                    val mediaBean = MediaInfo()
                    mediaBean.replyCount = item.getString("comment_count")
                    mediaBean.praiseCount = item.getString("digg_count")
                    mediaBean.name = item.getString("abstract")
                    mediaBean.parserType = SpiderTools.PARSER.TOUTIAO
                    mediaBean.time = item.getString("datetime")
                    mediaBean.duration = item.getString("video_duration_str")
                    val cover = item.getString("middle_image")
                    mediaBean.cover = cover
                    mediaBean.url = "https://m.365yg.com/i" + item.getString("str_group_id") + "/"
                    result.add(mediaBean)
                }
            }
        }
        h_2.c("requestUlr = result " + result.size, TAG)
        callback(result)
    }

    /**
     * Smallest behot_time seen since page 0, sent as the cursor for the next search; 0 means start
     * from the beginning.
     */
    private var mMaxBehotTime: Long = 0

    /**
     * Because each page depends on the minimum left by the previous call, pages must be requested
     * in order. keyWord is used as the user id.
     */
    override fun search(page: Int, keyWord: String, sort: ParamsHelper.SORT_TYPE): ArrayList<IRole> {
        if (page == 0) {
            mMaxBehotTime = 0
        }
        val url = "https://m.ixigua.com/video/app/user/home/?to_user_id=" + keyWord + "&format=json&max_behot_time=" + mMaxBehotTime
        val result = ArrayList<IRole>()
        val items = SpiderTools.loadMediaInfos(url, arrayListOf("data"))
        items?.forEach { item ->
            if (item is JSONObject) {
                val mediaBean = MediaInfo()
                // Any exception is swallowed. Fields set before it keep their values, and the item
                // is still added.
                try {
                    // An article has no video detail; its group id names it instead.
                    var feed = item.getJSONObject("video_detail_info")?.getString("video_id")
                        ?: item.getString("str_group_id") ?: ""
                    if (item.getBooleanValue("has_video")) {
                        mediaBean.type = IRole.TYPE.VIDEO
                    } else {
                        mediaBean.type = IRole.TYPE.ARTICLE
                        feed = formatArticUrl(feed)
                    }
                    mediaBean.url = feed
                    val cover = item.getJSONObject("middle_image")?.getString("url") ?: ""
                    mediaBean.cover = toSmallCover(cover)
                    mediaBean.coverBig = toLargeCover(cover)
                    // If the preview duration is missing, only the DURATION_TOUTIAO_PRE suffix
                    // remains.
                    mediaBean.duration = (item.getJSONObject("pread_params")?.getString("video_duration") ?: "") +
                            SpiderMandi.DURATION_TOUTIAO_PRE
                    mediaBean.name = item.getString("title") ?: ""
                    if (item.containsKey("behot_time")) {
                        mediaBean.time_long = item.getLongValue("behot_time")
                        // With the cursor at 0 and times 1700, 1650 and 1680, the cursor becomes
                        // 1700, then 1650, and stays at 1650.
                        if (mMaxBehotTime > mediaBean.time_long || mMaxBehotTime == 0L) {
                            mMaxBehotTime = mediaBean.time_long
                        }
                        // behot_time is in seconds, so it is multiplied by 1000 before formatting.
                        mediaBean.time = AppConfig.dateUtil.formatTime(mediaBean.time_long * 1000)
                    }
                } catch (e: Exception) {
                }

                mediaBean.parserType = SpiderTools.PARSER.TOUTIAO
                result.add(mediaBean)
            }
        }
        return result
    }

    /**
     * The next load then sends no cursor at all.
     */
    fun setRefresh() {
        mMaxTime = ""
    }

    companion object {

        /**
         * Every known size segment is first collapsed into one placeholder, and the placeholder is
         * then swapped for the target. The longer "/list/..." keys come before "/list/" so that
         * they are matched whole. For example, ".../list/300x196/x" with "/video1609/" becomes
         * ".../video1609/x".
         */
        fun toCover(cover: String, to: String): String {
            val FLAG_SIZE = "@size_flag@"
            val KEYS = arrayListOf(
                    "/list/126x82/",
                    "/list/190x124/",
                    "/list/300x196/",
                    "/large/",
                    "/list/",
                    "/video1609/"
            )
            var result = SpiderTools.formatUrl(cover)
            KEYS.forEach { key -> result = result.replace(key, FLAG_SIZE) }
            return result.replace(FLAG_SIZE, to)
        }

        fun toLargeCover(url: String): String {
            return toCover(url, "/video1609/")
        }

        fun toSmallCover(url: String): String {
            return toCover(url, "/list/")
        }

        fun formatVideoUrl(id: String): String {
            return StringBuilder().append("https://www.ixigua.com").append("/a")
                    .append(id).toString()
        }

        /**
         * The id sits between "/a" and a trailing slash; search passes a group id here for
         * articles.
         */
        fun formatArticUrl(id: String): String {
            return StringBuilder()
                    .append("https://www.toutiao.com").append("/a")
                    .append(id).append("/").toString()
        }
    }


}
