/*
 * Searches a video site's HTML results page and turns each matched block into a video MediaInfo.
 * search builds the query URL from keyword, one-based page and sort suffix, then featchVideo hands
 * it to SpiderTools.loadMediaInfos. That loader gets a regex, default headers, a per-match filler,
 * a role predicate, a result-string transform and a flag. Playback here has an empty body.
 */
package com.velvono.data.spider.spiders

import com.velvono.data.info.MediaInfo
import com.velvono.data.info.base.IHtml
import com.velvono.data.info.base.IRole
import com.velvono.data.spider.IVideoSpider
import com.velvono.data.spider.ParamsHelper
import com.velvono.data.spider.SpiderMandi
import com.velvono.data.spider.SpiderTools
import com.velvono.util.HttpUtil
import com.velvono.util.JsWebviewHelper
import com.velvono.util.TextUtil
import java.net.URLEncoder

class FengSearchSpider : IVideoSpider {
    /**
     * DEFAULT adds no sort parameter, so the site's own ordering applies; TIME and HOT append s=0
     * and s=1.
     */
    fun getSortParams(sortType: ParamsHelper.SORT_TYPE): String {
        return when (sortType) {
            ParamsHelper.SORT_TYPE.DEFAULT -> ""
            ParamsHelper.SORT_TYPE.TIME -> "&s=0"
            ParamsHelper.SORT_TYPE.HOT -> "&s=1"
        }
    }
    override fun supportHD(): Boolean {
        return false
    }

    fun featchVideo(targetApi : String): ArrayList<IRole> {
        return SpiderTools.loadMediaInfos(targetApi
            , "<div class=\"s_r_list\">.*?src=\"(.*?)\".*?s_r_time\">(.*?)<.*?<h3><a href=\"(.*?)\" target=\"_blank\" title=\"(.*?)\".*?发布：(.*?)<"
            , HttpUtil.defaultHeaders()
            , { info: MediaInfo, groups: MatchGroupCollection ->
                info.type = IRole.TYPE.VIDEO
                info.parserType = SpiderTools.PARSER.FENG
                info.cover = groups[1]?.value ?: ""
                info.duration = (groups[2]?.value ?: "") + SpiderMandi.DURATION_FENG_PRE
                info.coverBig = info.cover
                // Rewrites the link into a mobile path, e.g. v.ifeng.com/video_abc.shtml becomes
                // v.ifeng.com/dyn/m/video/abc/index.shtml.
                info.url = (groups[3]?.value ?: "").replace("v.ifeng.com/video_", "v.ifeng.com/dyn/m/video/").replace(".shtml", "/index.shtml")
                info.name = groups[4]?.value ?: ""
                info.time = groups[5]?.value ?: ""
                val imgs: java.util.ArrayList<String> = java.util.ArrayList<String>()
                imgs.add(info.cover)
                info.imgs = imgs
                // imgsSmall refers to the same list object as imgs, so changing one changes the
                // other.
                info.imgsSmall = info.imgs
            }
            , filter@{ it: IRole -> it !is IHtml || !(it as IHtml).url.contains("dyn/m/video") }
            , { result: String -> TextUtil.Hasher.format(result) }
            , true)
    }
    override fun search(page: Int, keyWord: String, sort: ParamsHelper.SORT_TYPE): ArrayList<IRole> {
        // The page index is zero-based here but one-based on the site, so page 0 requests p=1.
        val url_feng = "http://so.v.ifeng.com/video?q=" + URLEncoder.encode(keyWord) + "&c=5&p=${page + 1}" + getSortParams(sort)
        return featchVideo(url_feng)
    }

    override fun playVideo(jsWebviewHelper: JsWebviewHelper, loaded: () -> Unit, params: String, quality: Int) {

    }
}
