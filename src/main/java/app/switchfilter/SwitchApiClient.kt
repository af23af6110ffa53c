/*
 * Fills a page number and a per-URL session timestamp into a URL template, fetches it through
 * HttpClient and parses the reply into a list of JSON objects. It also fetches one game's detail
 * and price together. The companion holds the pinned timestamps, the logger and a region-label
 * rewrite used by the filter buttons.
 */
package app.switchfilter

import ads.md5Short
import app.ads2.AdLogger
import app.ads2.ServiceLocator
import app.ads2.jsonArrayToList
import app.ads2.parseNested
import app.net.http.HttpClient
import org.json.JSONObject

/**
 * Fetches Switch games.
 */
class SwitchApiClient {

    suspend fun fetchPage(
        page: Int,
        url: String,
        parser: (String) -> ArrayList<JSONObject> = { jsonArrayToList(parseNested(it), "data") },
    ): ArrayList<JSONObject> {
        // The first call for a URL stores the current time and later calls reuse it, so every page
        // of that template sends the same session value.
        val lastRequestTime =
            lastRequestTimes.getOrPut(url.md5Short()) { System.currentTimeMillis() }
        val sessionUrl = url + "&session=$lastRequestTime"
        // Page 2 replaces "[offset]" with 20; the session suffix is added first, so the whole URL
        // is searched.
        val asUrl = sessionUrl.replace("[offset]", "${page * 10}")
        apiLog.debug { "target url = $asUrl" }

        val result = HttpClient.getResultString(asUrl, true)
        apiLog.debug { "target url result = $result" }


        val dataArray = parser(result)

        return arrayListOf<JSONObject>().apply {
            dataArray.forEach { gameJson ->
                apiLog.debug { "target url gameJson = $gameJson" }
                add(gameJson)
            }
        }
    }

    suspend fun fetchGameDetailAndPrice(gameId: String): JSONObject {
        val priceUrl =
            "https://switch.jumpvg.com/jump/price/getAllPriceByGame?id=$gameId&platform=1&type=0&subPlatform=0"

        val detailUrl =
            "https://switch.jumpvg.com/jump/game/detail?id=${gameId}&platform=1&version=3&clickFrom=0&path=find_gamelib_tab2_gamedetail_Switch"

        val rv = JSONObject()
        // Detail is fetched before price, one request after the other, and each is stored under
        // its own key.
        rv.put("detail", parseNested(HttpClient.getResultString(detailUrl, true)))
        rv.put("price", parseNested(HttpClient.getResultString(priceUrl, true)))
        return rv
    }


    companion object {
        val apiLogLazy = ServiceLocator.getTagged("switch_api")
        private val fallbackApiState = ServiceLocator.getAnalytics()

        // time of the first request per URL hash, sent as the session parameter
        private val lastRequestTimes = HashMap<String, Long>()

        val apiLog: AdLogger
            get() = apiLogLazy.value


        /**
         * Text that does not contain the fixed substring is returned unchanged.
         */
        fun normalizeRegion(inStr: String): String {
            return inStr.replace("\u4e2d\u56fd\u9999\u6e2f", "\u4e2d\u56fd")
        }


    }
}
