/*
 * Loads only page 0. Each match of a link, image source and title becomes an article-style role
 * through SpiderTools.loadMediaInfos.
 */
package com.velvono.data.spider.spiders

import com.velvono.data.info.base.IRole
import com.velvono.data.spider.ISpider
import com.velvono.data.spider.ParamsHelper
import com.velvono.data.spider.SpiderTools
import com.velvono.util.HttpUtil

class G4399WendaWithPic : ISpider {
    override fun search(page: Int, keyWord: String, sort: ParamsHelper.SORT_TYPE): ArrayList<IRole> {
        // Only a single page of results is available
        if (page > 0) return arrayListOf()
        return SpiderTools.loadMediaInfos(keyWord, "><a href=\"(http://news.4399.com/.*?)\".*?src=\"(.*?)\".*?>(.*?)<", HttpUtil.instance(),
            { info, group ->
                info.type = IRole.TYPE.ARTICLE_RECT
                info.parserType = mParseType
                info.layoutSpanSize = 3
                info.url = group[1]?.value.orEmpty()
                // The cover comes from the image source. Missing groups yield empty strings.
                info.cover = group[2]?.value.orEmpty()
                info.name = group[3]?.value.orEmpty()
                formatRole(info)
            }, broken = true)
    }
}
