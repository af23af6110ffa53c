/*
 * Pages through roles gathered from several spiders and hands them out in batches of up to ten.
 * Each load call either drains the PageHelper cache or, when it holds ten or fewer roles, fetches
 * the current true page from every spider listed in Params, appends the results to the cache and
 * then drains it. Passing page 0 clears the cache and true page, so paging must begin at 0.
 * loadRelative builds default params from a hashed search key and appends a "more" button row.
 */
package com.velvono.data.spider

import android.os.Parcel
import android.os.Parcelable
import com.velvono.common.R
import com.velvono.data.GlobeSetting
import com.velvono.data.Res
import com.velvono.data.info.SimpleRoleInfo
import com.velvono.data.info.base.IRole
import com.velvono.data.spider.ParamsHelper.SORT_TYPE
import com.velvono.util.AppGlobals
import com.velvono.util.TextUtil
import com.zyyoona7.extensions.h_2

class SpiderMandi {

    private val mPageHelper = PageHelper()
    var mSpiderMgr = SpiderMgr()

    fun load(page: Int, params: Params, max: Int = 0): ArrayList<IRole>{
        h_2.c("spider presenter page=${page} truePage=${mPageHelper.mTruePage}")
        ParamsHelper.logParams(params)
        // Page 0 is the only signal that restarts paging; other page values are only logged, and
        // mTruePage drives the fetch.
        if(page == 0){
            mPageHelper.reset()
        }

        val ret = arrayListOf<IRole>()

        var roles = arrayListOf<IRole>()
        // The cache is used only when it holds more than ten roles: 7 cached plus 12 fetched gives
        // 19, ten are returned and 9 stay, and because 9 is not more than 10 the next call fetches
        // again.
        if(mPageHelper.enoughCache()){
            roles = mPageHelper.outputCache()
        }else{
            val dirtyRoles = arrayListOf<IRole>()
            h_2.c("mandi_spider_load start", AppGlobals.LogTag.tag())
            // The three Params lists are read by the same index, so mSpiderParams and mSortTypes
            // must be at least as long as mSpiderNames.
            for ((ii, spiderName) in params.mSpiderNames.withIndex()){
                val param = params.mSpiderParams[ii]
                val sortType = params.mSortTypes[ii]
                h_2.c("mandi_spider_load name=$spiderName param=$param sort=$sortType page=${page} max=${max}", AppGlobals.LogTag.tag())
                dirtyRoles.addAll(mSpiderMgr.load(mPageHelper.mTruePage, spiderName, param, sortType))
            }
            // Advances once per fetch round, however many spiders were queried.
            mPageHelper.mTruePage++
            roles = mPageHelper.addCacheThenOutput(dirtyRoles)
        }

        ret.addAll(roles)
        // A max of zero or less means no limit; roles cut here are dropped and never go back to
        // the cache.
        while (ret.size > max && max > 0){
            ret.removeAt(ret.size-1)
        }
        return ret
    }

    fun loadRelative(searchKey: String, spanSize: Int, max: Int = MAX_ITEM): ArrayList<IRole>{
        val key = TextUtil.Hasher.hash("${GlobeSetting.gameSearchKey} ${searchKey}")
        val params = ParamsHelper.createDefaultParams(key)
        val ret = load(0, params, max)
        for (role in ret){
            role.layoutSpanSize = spanSize
        }
        // The button is added only when there are results, and its content carries the hashed key.
        if(ret.size > 0) {
            val role = SimpleRoleInfo()
            role.layoutSpanSize = spanSize
            role.name = Res.str(R.string.hint_more)
            role.type = IRole.TYPE.BUTTON
            role.content = key
            ret.add(role)
        }
        return ret
    }

    class PageHelper{
        var mTruePage = 0
        private val mCached = arrayListOf<IRole>()
        /**
         * Serves both as the batch size handed out and as the threshold checked by enoughCache.
         */
        private val mCahcedSize = 10

        fun addCacheThenOutput(roles: ArrayList<IRole>): ArrayList<IRole>{
            mCached.addAll(roles)
            return outputCache()
        }

        fun cloneCache(): ArrayList<IRole>{
            val ret = arrayListOf<IRole>()
            for (role in mCached){
                ret.add(role)
            }
            return ret
        }
        fun enoughCache(): Boolean {
            return mCached.size > mCahcedSize
        }
        fun outputCache(): ArrayList<IRole>{
            val ret = arrayListOf<IRole>()
            // Iterates a copy because mCached is modified inside the loop, which would throw
            // ConcurrentModificationException on the live list.
            for (role in cloneCache()){
                ret.add(role)
                mCached.remove(role)
                if(ret.size >= mCahcedSize){
                    break
                }
            }
            return ret
        }


        fun reset(){
            mTruePage = 0
            mCached.clear()
        }

    }

    class Params() : Parcelable {

        var mSpiderParams = arrayListOf<String>()
        var mSpiderNames = arrayListOf<String>()
        var mSortTypes = arrayListOf<SORT_TYPE>()

        //为了展示方便的数据
        var mShowName = "显示名字用的"
        var mCover: String = "封面"

        var mShowItemLayoutID = R.layout.fragment_role
        var mShowComment = false

        var mShowItemLayoutSpanSize = 0



        /**
         * Only the display fields are read back, in the order writeToParcel writes them; the
         * spider, param and sort lists come back empty.
         */
        constructor(parcel: Parcel) : this() {
            mShowName = parcel.readString()
            mCover = parcel.readString()
            mShowComment = parcel.readByte() != 0.toByte()
            mShowItemLayoutID = parcel.readInt()
            mShowItemLayoutSpanSize = parcel.readInt()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(mShowName)
            parcel.writeString(mCover)
            parcel.writeByte(if (mShowComment) 1 else 0)
            parcel.writeInt(mShowItemLayoutID)
            parcel.writeInt(mShowItemLayoutSpanSize)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Params> {
            override fun createFromParcel(parcel: Parcel): Params {
                return Params(parcel)
            }

            override fun newArray(size: Int): Array<Params?> {
                return arrayOfNulls(size)
            }
        }

    }

    companion object {
        fun newInstance(): SpiderMandi{
            return SpiderMandi()
        }
        val MAX_ITEM = 4

        val DURATION_YOUKU_PRE = "γ"
        val DURATION_TOUTIAO_PRE = "τ"
        val DURATION_BILIBILI_PRE = "β"
        val DURATION_FENG_PRE = "f"
    }

}
