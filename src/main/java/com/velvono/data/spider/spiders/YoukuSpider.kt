/*
 * Builds Youku Open API request URLs and turns the "videos" array of a response into video roles.
 * featchVideo hands a URL to SpiderTools.loadMediaInfos with the key "videos", and each JSON
 * object element goes through createVideoInfo into a MediaInfo, while elements that are not
 * objects are skipped. getSortParams gives a query fragment to append to such a URL.
 */
package com.velvono.data.spider.spiders

import com.alibaba.fastjson.JSONObject
import com.velvono.MandiApp
import com.velvono.data.info.MediaInfo
import com.velvono.data.info.base.IRole
import com.velvono.data.spider.ParamsHelper
import com.velvono.data.spider.SpiderMandi
import com.velvono.data.spider.SpiderTools
import com.velvono.util.DurationUtil

/**
 * The client id is read when these top-level properties are initialised; the [user_id] and [key]
 * markers stay in the strings as-is, and nothing in this file replaces them.
 */
var API_USER_VIDEO = "https://openapi.youku.com/v2/videos/by_user.json.json?client_id=${MandiApp.getYoukuClientId()}&user_id=[user_id]"

var API_SEARCH = "https://openapi.youku.com/v2/searches/video/by_keyword.json?client_id=${MandiApp.getYoukuClientId()}&keyword=[key]"

fun createVideoInfo(vInfo: JSONObject): IRole {
    val info = MediaInfo()
    info.type = IRole.TYPE.VIDEO
    // A missing key makes getString return null, so each text field falls back to an empty string.
    info.replyCount = vInfo.getString("comment_count") ?: ""
    info.name = vInfo.getString("title") ?: ""
    info.content = vInfo.getString("desc") ?: ""
    info.time = vInfo.getString("published") ?: ""
    info.parserType = SpiderTools.PARSER.YOUKU
    info.cover = SpiderTools.optOneOf(vInfo, "", "thumbnail", "thumbnail_v2")
    info.coverBig = SpiderTools.optOneOf(vInfo, "", "bigThumbnail", "bigThumbnail_v2")
    // url holds the bare video id, not a full address.
    info.url = vInfo.getString("id") ?: ""
    info.praiseCount = vInfo.getString("up_count") ?: ""
    // format duration
    info.duration = DurationUtil.formatDuration(vInfo.getString("duration"), "", SpiderMandi.DURATION_YOUKU_PRE)
    return info
}

fun featchVideo(targetApi: String): ArrayList<IRole> {
    val roles = ArrayList<IRole>()
    val array = SpiderTools.loadMediaInfos(targetApi, listOf("videos"))
    array?.forEach {
        if (it is JSONObject) {
            roles.add(createVideoInfo(it))
        }
    }
    return roles
}

/**
 * Only TIME adds an orderby parameter; every other sort type returns an empty string and keeps the
 * API's default order. The leading & lets the fragment be appended directly.
 */
fun getSortParams(sortType: ParamsHelper.SORT_TYPE): String = when (sortType) {
    ParamsHelper.SORT_TYPE.TIME -> "&orderby=published"
    else -> ""
}
