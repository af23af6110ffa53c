/*
 * Builds the self-promotion ad list from a JSON array stored in app config, or a default set when
 * none is saved. Each entry is parsed into an AdInfo and then filtered so the running app is never
 * advertised. loadSelfAds fills the shared adList once; later calls do nothing while it holds
 * entries.
 */
package app.ads3

import app.ads2.Environment
import app.ads2.ServiceLocator
import app.ads2.getJsonObjectAt
import app.ads2.getStringOrDefault
import app.config.AppConfig
import com.lanmetec.ui.componets.ad.adLogger
import com.lanmetec.ui.componets.ad.defaultSelfAppAds
import org.json.JSONArray
import org.json.JSONObject

object AdListManager {

    /**
     * The package name is read on first use, so Environment.application must be set before appId
     * is touched.
     */
    private val appIdLazy = lazy {
        Environment.application.applicationContext.packageName
    }

    val appId: String
        get() = appIdLazy.value

    val adList = ArrayList<AdInfo>()
    private val adSource = ServiceLocator.preferences
    private var adCache = HashMap<Any, Any>()

    fun parseAdInfo(json: JSONObject): AdInfo {
        val title = json.getStringOrDefault("title", "")
        val button = json.getStringOrDefault("button", "")
        val cover = json.getStringOrDefault("cover", "")
        val url = json.getStringOrDefault("url", "")
        val appid = json.getStringOrDefault("appid", "")
        var weight = 0
        // A weight that is not an integer, such as "high", yields the default 0 from optInt.
        runCatching { weight = json.optInt("weight", 0) }
        val des = json.getStringOrDefault("des", "")
        val valid = json.getStringOrDefault("valid", "")
        val raw = json.toString()
        return AdInfo(title, button, cover, url, appid, weight, des, valid, raw)
    }

    fun parseAdList(jsonArray: JSONArray): List<AdInfo> {
        adLogger().log { "fetch ad createAdList:$jsonArray" }
        return List(jsonArray.length()) { parseAdInfo(jsonArray.getJsonObjectAt(it)) }
            .filter {
                val shouldAdd = shouldAddAd(it, appId)
                adLogger().log { "shouldAdd ${it.getValid()} = $shouldAdd" }
                shouldAdd
            }
    }

    // Never advertises the running app itself; ads without an app id need a usable link.
    fun shouldAddAd(adInfo: AdInfo, appid: String): Boolean {
        return (adInfo.getAppId() != appid)
                && (adInfo.getAppId().isNotBlank()
                || adInfo.getValid().startsWith("http")
                || adInfo.getValid().isEmpty()
                || canHandleUrl(adInfo.getValid()))
    }

    fun loadSelfAds() {
        if (adList.isEmpty()) {
            val savedAds = AppConfig.store.getString("self_app_ad", defaultSelfAppAds())
            var list = JSONArray()
            // Unparseable saved text leaves an empty array, so nothing is added and the next call
            // tries again.
            runCatching { list = JSONArray(savedAds) }
            adList.addAll(parseAdList(list))
        }
    }
}
