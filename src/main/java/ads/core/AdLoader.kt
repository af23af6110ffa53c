/*
 * Collects the result of one ad load for a single ad unit into one awaitable list of AdItem.
 * Whichever of onAdsLoaded, onAdLoaded or onLoadFailed runs first completes the deferred. A
 * CompletableDeferred takes only its first value, so later callbacks leave the result unchanged.
 * awaitAds suspends until one of these callbacks has run.
 */
package ads.core

import adutil.DebugLog
import common.awaitValue
import kotlinx.coroutines.CompletableDeferred

class AdLoader(
    private val tag: String,
    private val adInfo: AdUnitInfo
) {
    private val results = CompletableDeferred<List<AdItem>>()

    fun onAdsLoaded(ads: List<*>?) {
        DebugLog.event(
            tag,
            "loadAdSucceed",
            "adInfo" to adInfo,
            "ads.size" to ads?.size.toString()
        )
        // Each raw ad is wrapped with this loader's adInfo. A null list gives an empty result, the
        // same as a failure.
        results.complete(ads?.map { AdItem(adInfo, it as Any) }?.toMutableList() ?: arrayListOf())
    }

    fun onLoadFailed(vararg msg: Any?) {
        DebugLog.error(
            tag,
            "loadAdFailed",
            "adInfo" to adInfo,
            "error" to msg.joinToString(",")
        )
        results.complete(arrayListOf())
    }

    suspend fun awaitAds(): List<AdItem> = results.awaitValue() ?: arrayListOf()

    fun onAdLoaded(ad: Any) {
        DebugLog.event(
            tag,
            "loadAdSucceed",
            "adInfo" to adInfo
        )
        results.complete(mutableListOf(AdItem(adInfo, ad)))
    }

}
