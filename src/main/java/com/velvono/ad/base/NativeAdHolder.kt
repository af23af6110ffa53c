/*
 * Keeps the native ads handed out to one screen and caps how many it holds. getAd takes ads from
 * NativeAdPool and destroys the oldest entry once the cap is reached. clear() ends the screen's
 * use: rendered ads are destroyed, and unrendered ones go back to the pool for reuse.
 */
package com.velvono.ad.base

import com.velvono.data.Umeng
import com.velvono.data.info.AdInfo
import com.velvono.util.AppGlobals
import com.zyyoona7.extensions.a

class NativeAdHolder {

    var mViewName: String = ""
    /**
     * Cap checked in getAd; when the list holds this many entries, entry 0 is destroyed and
     * removed.
     */
    var mCacheCount = 10
    var mAdAccorded = ArrayList<AdInfo>()

    fun cacheCount(v: Int): NativeAdHolder {
        mCacheCount = v
        return this
    }

    /**
     * Keeps only v's simple class name, used in log lines.
     */
    fun setViewName(v: Any): NativeAdHolder {
        mViewName = v.javaClass.simpleName
        return this
    }

    //已渲染的广告销毁，未渲染的广告归还到广告池
    fun clear() {
        val viewTypes = HashSet<Any?>()
        var totalClear = 0
        var totalRestore = 0
        mAdAccorded.forEach {
            viewTypes.add(it.type.viewType)
            // Rendered ads are destroyed and counted in an analytics event; unrendered ads are
            // handed back to the pool instead of being lost.
            if (it.isRender) {
                totalClear++
                it.mDestory.invoke("destroy render native ad")
                Umeng.adEvent(Umeng.expess_total)
            } else {
                totalRestore++
                "restore unRender native ad".a(AppGlobals.getLogTag())
                NativeAdPool.addNoReaderAD(it)
            }
        }

        "NativeAdHolder total:${NativeAdPool.mAds.size} clear:$totalClear restore:$totalRestore in $mViewName".a(AppGlobals.getLogTag())
        mAdAccorded.clear()
    }

    /**
     * index must be in range, or the list access throws before anything is destroyed.
     */
    private fun clear(index: Int) {
        val remove = mAdAccorded[index]
        remove?.mDestory?.invoke("destroy NativeAds "+"when clear At $index")
        mAdAccorded.removeAt(index)
    }

    fun getAd(spanSize: Int = 1): AdInfo? {
        var accord = NativeAdPool.getAd(mAdAccorded)?.apply {
            layoutSpanSize = spanSize
        }
        var log = "NativeAdHolder getAd in $mViewName | cached=${mAdAccorded.size} | max_limit=$mCacheCount"
        // The check runs after the pool call, so it sees any entry that call added; with
        // mCacheCount 10 and 10 entries, entry 0 is destroyed, leaving 9.
        if (mAdAccorded.size >= mCacheCount) {
            clear(0)
            log += "|clear 0"
        }
        log.a(AppGlobals.getLogTag())
        return accord
    }

    fun load() {
        // Drops tracked entries without calling their destroy hook, then asks the pool to load
        // more.
        mAdAccorded.clear()
        NativeAdPool.loadNativeAds()
    }
}
