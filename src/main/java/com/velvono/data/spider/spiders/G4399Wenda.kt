/*
 * Searches by turning every link in the fetched page into a button-style role through
 * SpiderTools.loadMediaInfos. The page is first cut to the answer-list section.
 */
package com.velvono.data.spider.spiders

import com.velvono.data.info.base.IRole
import com.velvono.data.spider.ISpider
import com.velvono.data.spider.ParamsHelper
import com.velvono.data.spider.SpiderTools
import com.velvono.util.HttpUtil
import com.velvono.util.TextUtil

class G4399Wenda : ISpider {
    override fun search(page: Int, keyWord: String, sort: ParamsHelper.SORT_TYPE): ArrayList<IRole> {
        // The page number and sort type are ignored. Group 1 captures the link target, and group 2
        // captures the link text up to the next tag.
        return SpiderTools.loadMediaInfos(keyWord, "<a href=\"(.*?)\">(.*?)<", HttpUtil.instance(), { info, group ->
            info.type = IRole.TYPE.BUTTON
            info.layoutSpanSize = 3
            info.parserType = mParseType
            // A missing group becomes an empty string, not null.
            info.url = group[1]?.value.orEmpty()
            info.name = group[2]?.value.orEmpty()
            formatRole(info)
        }, cutFunc = {
            // Keep only the answer list section of the page
            TextUtil.Hasher[it, "<ul class=\"level cf\"  rel=\"asc\">", " <div class=\"loadmore\">", true] ?: ""
        })
    }
}
