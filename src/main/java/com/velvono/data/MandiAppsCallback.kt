/*
 * Turns a Reader's JSON object into a list of app ad cards and hands it to done. Each array item
 * becomes an AdInfo, except the current game's. A title block always goes first.
 */
package com.velvono.data

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.velvono.common.R
import com.velvono.data.info.AdInfo
import com.velvono.data.info.BlockTitleInfo
import com.velvono.data.info.Reader
import com.velvono.data.info.base.IRole
import com.velvono.util.AppConfig
import com.velvono.util.JsonUtil

class MandiAppsCallback(val done: (List<Any>) -> Unit) : (Reader) -> Unit {

    override fun invoke(reader: Reader) {
        val list = ArrayList<Any>()
        val obj: JSONObject = reader.value()
        // On the Google channel the "google" array replaces the already fetched "mandi" one.
        var arr: JSONArray = JsonUtil.getArray(obj, "mandi")
        if (AppConfig.isGoogleChannel()) {
            arr = JsonUtil.getArray(obj, "google")
        }
        for (i in 0 until arr.size) {
            val item = arr.getJSONObject(i)
            val info = AdInfo()
            info.layoutSpanSize = 2
            info.name = JsonUtil.getString(item, "name")
            info.cover = JsonUtil.getString(item, "icon")
            info.mBrowserUrl = JsonUtil.getString(item, "url")
            info.content = JsonUtil.getString(item, "des")
            info.type = IRole.TYPE.MANDI_AD
            // Leave out the entry of the current game
            if (!info.name.contains(GlobeSetting.gameID, true))
                list.add(info)
        }
        // Added at index 0 after the loop, so the title heads the list even when no ads remain.
        list.add(0, BlockTitleInfo.newInstance(Res.str(R.string.hint_app_advance)))
        done(list)
    }

}
