package com.velvono.data.spider

import com.velvono.data.info.base.IRole
import java.util.ArrayList

/**
 * 爬虫所实现的接口
 */
interface ISpider {
    /**
     * 根据关键字进行查询
     * @param page      第几页
     * @param keyWord   关键字
     * @param sort      排序
     * @return  返回查询到的信息
     */
    fun search(page: Int, keyWord: String, sort: ParamsHelper.SORT_TYPE = ParamsHelper.SORT_TYPE.DEFAULT): ArrayList<IRole>


}
