/*
 * Runs a news search on a game portal's HTML and builds one article MediaInfo per matched link
 * block. The page index is shifted to one-based and the keyword is UTF-8 encoded into the URL.
 */
package com.velvono.data.spider.spiders

import com.velvono.data.info.MediaInfo
import com.velvono.data.info.base.IRole
import com.velvono.data.spider.ISpider
import com.velvono.data.spider.ParamsHelper
import com.velvono.data.spider.SpiderTools
import com.velvono.util.HttpUtil
import java.net.URLEncoder

class G4399Search : ISpider {
    override fun search(page: Int, keyWord: String, sort: ParamsHelper.SORT_TYPE): ArrayList<IRole> {
        // Regex groups are link, cover image and title; a missing group becomes an empty string.
        return SpiderTools.loadMediaInfos("http://www.4399.cn/search.html?type=news&w=${URLEncoder.encode(keyWord, "UTF-8")}&p=${page + 1}"
            , "<a class=\"m-pic\" href=\"([^\"]+)\"[^=]+=[^=]+=[^=]+=\"([^\"]+)\"[^=]+=[^=]+=\"([^\"]+)\""
            , HttpUtil.defaultHeaders()
            , { info: MediaInfo, groups: MatchGroupCollection ->
                info.type = IRole.TYPE.ARTICLE
                info.parserType = mParseType
                info.url = groups[1]?.value ?: ""
                info.cover = groups[2]?.value ?: ""
                info.name = groups[3]?.value ?: ""
                val imgs = ArrayList<String>()
                imgs.add(info.cover)
                info.imgs = imgs
                // imgsSmall and imgs share one list, holding only the cover.
                info.imgsSmall = info.imgs
                formatRole(info)
            })
    }
}
