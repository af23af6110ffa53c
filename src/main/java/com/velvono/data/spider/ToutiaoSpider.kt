/*
 * Builds a keyword search against a JSON search endpoint and turns each suitable result object
 * into a MediaInfo. Paging is by offset in steps of 20. SpiderTools.loadMediaInfos supplies the
 * array under "data". Each entry becomes a video or an article depending on its has_video flag,
 * with URL and image formatting delegated to ToutiaoAuthorSpider helpers.
 */
package com.velvono.data.spider

import com.alibaba.fastjson.JSONObject
import com.velvono.data.info.MediaInfo
import com.velvono.data.info.base.IRole
import com.velvono.data.spider.spiders.ToutiaoAuthorSpider
import com.velvono.util.JsonUtil
import java.net.URLEncoder

class ToutiaoSpider : ISpider {

    override fun search(page: Int, keyWord: String, sort: ParamsHelper.SORT_TYPE): ArrayList<IRole> {
        // The offset is page times 20, matching count=20, so page 0 requests offset 0 and page 2
        // requests offset 40.
        val url = "https://www.ixigua.com/search_content/?offset=${page * 20}&format=json&cur_tab=1&keyword=${URLEncoder.encode(keyWord)}&autoload=true&count=20"
        val list: ArrayList<IRole> = ArrayList()
        val arrDatas = SpiderTools.loadMediaInfos(url, listOf("data"))
        // A null array from the loader yields an empty list rather than an error.
        arrDatas?.forEach {
            if (it is JSONObject) {
                val info: MediaInfo = MediaInfo()
                // Entries carrying a cell_type key, or lacking an id, are skipped and never added.
                if (!it.containsKey("cell_type") && it.containsKey("id")) {
                    val post = it.getString("id") ?: ""
                    // The has_video flag sets both the role type and which URL formatter builds
                    // the link from the id.
                    info.url =
                        if (it.getBooleanValue("has_video")) {
                            info.type = IRole.TYPE.VIDEO
                            ToutiaoAuthorSpider.formatVideoUrl(post)
                        } else {
                            info.type = IRole.TYPE.ARTICLE
                            ToutiaoAuthorSpider.formatArticUrl(post)
                        }
                    // The first of these keys present supplies the cover, falling back to an empty
                    // string.
                    val cover = SpiderTools.optOneOf(it, "", "large_image_url", "middle_image", "image_url")
                    info.cover = ToutiaoAuthorSpider.toLargeCover(cover)
                    info.coverBig = ToutiaoAuthorSpider.toLargeCover(cover)
                    // The suffix constant is appended even when the duration string is missing,
                    // giving the suffix alone.
                    info.duration = (it.getString("video_duration_str") ?: "") + SpiderMandi.DURATION_TOUTIAO_PRE
                    info.name = it.getString("title") ?: ""
                    info.time = it.getString("datetime") ?: ""
                    // Only image_list entries that are JSON objects contribute, each url converted
                    // by the same large-cover formatter.
                    JsonUtil.getArray(it, "image_list").forEach {
                        if (it is JSONObject) {
                            info.imgs.add(ToutiaoAuthorSpider.toLargeCover(JsonUtil.getString(it, "url")))
                        }
                    }
                    info.parserType = SpiderTools.PARSER.TOUTIAO
                    list.add(info)
                }
            }
        }
        return list
    }

}
