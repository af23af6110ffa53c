/*
 * Keeps one JSON config object per key, loaded lazily and refreshed from a remote URL. The first
 * call to value() parses a locally cached copy, or the bundled asset when there is no cached copy,
 * and then starts a background download. A successful download is written to the cache, parsed
 * into the shared mValue, and reported through mOnSucceed on the UI thread. Every path that skips
 * or fails the download reloads the local copy instead and still calls mOnSucceed.
 */
package com.velvono.data.info

import com.alibaba.fastjson.JSONObject
import com.velvono.data.GlobeSetting
import com.velvono.data.Umeng
import com.velvono.data.spider.SpiderTools
import com.velvono.util.AppGlobals
import com.velvono.util.AppInitializer
import com.velvono.util.BookCache
import com.velvono.util.DurationUtil
import com.velvono.util.JsonUtil
import com.velvono.util.StringCodec
import com.zyyoona7.extensions.b_2
import com.zyyoona7.extensions.h_2
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import java.io.Serializable

/**
 * mKey names the cache entry and the asset file; mDir is the asset folder prefix.
 */
class Reader(var mKey: String, var mUrl: String = "", var mDir: String = "config/") : Serializable {

    enum class UpdatePolity {
        InTime,
        PerDay,
        Version
    }

    private fun readAssert(): String
    {
        // With mKey "menu" and the default mDir, the asset path is "config/menu.json".
        return Umeng.value(mKey, GlobeSetting.readAssets(mDir + mKey + ".json"))
    }

    internal fun readCached(key:String): String
    {
        var v = BookCache(key).read("")
        // An empty cached string counts as missing, just like null.
        if (v == null || v.isEmpty())
        {
            v = readAssert()
        }
        return v
    }

    internal fun resetUMValue(resetDone: () -> Unit)
    {
        doAsync {
            var v = readCached(mKey)
            h_2.a("resetUMValue start $mKey " + v, AppGlobals.LogTag.asyncTag())
            Thread.sleep(500L)
            resetValue(v)
            h_2.a("resetUMValue end $mKey", AppGlobals.LogTag.asyncTag())
            // resetDone runs only after resetValue has finished, and on the UI thread.
            uiThread {
                resetDone()
            }
        }
    }

    internal fun resetValue(value:String)
    {
        var s = value
        // When mEncoded is set, both cached and downloaded text are stored encoded and are decoded
        // before parsing.
        if (mEncoded) s = StringCodec.decode(s)
        var v: JSONObject? = JsonUtil.parseObject(s)
        if (v == null)
        {
            AppInitializer.log("Reader json valid fail !!! key = $mKey value = " + s, AppGlobals.LogTag.defaultTag())
            // Clearing the cache first makes readCached fall through to the bundled asset, so a
            // cached copy that fails to parse is dropped.
            BookCache(mKey).clear()
            var asset = readCached(mKey)
            if (mEncoded) asset = StringCodec.decode(asset)
            v = JsonUtil.toJsonObject(asset)
            if (v == null)
            {
                AppInitializer.log("Reader assert cached error key = $mKey value = " + asset, AppGlobals.LogTag.defaultTag())
                // mValue keeps its previous content here; if it was null, value() returns an empty
                // object.
                return
            }
        }
        mValue = v
    }

    fun forctSetValue(inValue: String)
    {
        resetValue(inValue)
    }


    fun hasItems(): Boolean {
        // This calls value(), so it can trigger the first load and a download.
        return (JsonUtil.getArray(value(), "items").size > 0)
    }

    var mEncoded: Boolean = false
    private var mValue: JSONObject? = null
    /**
     * Applied on every value() call to the stored object; its result is not saved.
     */
    var reformatValue: (JSONObject) -> JSONObject = {
        json ->
        json
    }
    /**
     * Called on every update path, including the ones where nothing new was fetched.
     */
    var mOnSucceed: (Reader) -> Unit = {
        reader ->
    }
    var mUpdatePolityType = UpdatePolity.PerDay
    var mVersion: String = ""


    fun updateBookCache()
    {
        if (mUrl.isEmpty())
        {
            h_2.a("key = $mKey url is null no update", AppGlobals.LogTag.defaultTag())
            resetUMValue {
                mOnSucceed(this)
            }
            return
        }
        if (mVersion.isEmpty() && mUpdatePolityType == UpdatePolity.Version)
        {
            h_2.a("key = $mKey version is null no update", AppGlobals.LogTag.defaultTag())
            resetUMValue {
                mOnSucceed(this)
            }
            return
        }
        doAsync {
            // The query parameter decides how often the remote content is refetched
            var op = when (mUpdatePolityType)
            {
                UpdatePolity.InTime -> "${b_2.a()}"
                UpdatePolity.PerDay -> "${DurationUtil.dayStamp()}"
                UpdatePolity.Version -> "${mVersion}"
            }
            // For Version the query is always mVersion, so the URL changes only when mVersion
            // does; PerDay uses the day stamp.
            var url = "$mUrl?v=" + op
            var v = SpiderTools.load(url, true)
            h_2.a("key = $mKey update url = " + url, AppGlobals.LogTag.defaultTag())
            if (v == null || v.isEmpty())
            {
                h_2.a("key = $mKey content is null no update", AppGlobals.LogTag.defaultTag())
                resetUMValue {
                    mOnSucceed(this@Reader)
                }
            }
            else
            {
                // The raw downloaded text is cached before parsing, so the next cold start reads
                // it through readCached.
                BookCache(mKey).write(v)
                resetValue(v)
                uiThread {
                    mOnSucceed(this@Reader)
                }
                h_2.a("key = $mKey write 7niu.content=" + v, AppGlobals.LogTag.defaultTag())
            }
        }
    }

    fun value(): JSONObject {
        // Only the first call loads; the download runs in the background, so this call returns the
        // cached or asset value.
        if (mValue == null)
        {
            var v = readCached(mKey)
            resetValue(v)
            updateBookCache()
            h_2.a("json value key = $mKey ", AppGlobals.LogTag.defaultTag())
        }

        return reformatValue(mValue ?: JSONObject())
    }

}
