/*
 * Central ad controller that exposes native ad slots backed by SDK placement lists, reads ad
 * parameters from a JSON config fetched through the analytics sink, and gates interstitial shows.
 * showAd counts calls, then runs checkFullAdGap, which consults RunLimiter under the shared
 * "SplashAndCpFreezyKey", before asking the SDK to show. onAgreementUpdated resets that same key.
 * The SDK and settings services are resolved lazily through ServiceLocator.
 */
package ads

import android.content.Context
import app.ads2.AdLogger
import app.ads2.AdManagerApi
import app.ads2.AnalyticsSink
import app.ads2.CachingViewAd
import app.ads2.Environment
import app.ads2.ServiceLocator
import app.ads2.optString
import app.ads2.parseNested
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

object AdManager {
    /**
     * Each source lambda reads sdk only when a slot loads, so declaring the slots does not resolve
     * the SDK service.
     */
    val commonAdSlot = NativeAdSlot("common mode").apply { source = { sdk.interstitialPlacements } }
    val bannerAdSlot = NativeAdSlot("banner mode").apply { source = { sdk.bannerPlacements } }
    val selfAdSlot = NativeAdSlot("self mode").apply { source = { sdk.inactivePlacements } }
    val selfBigAdSlot = NativeAdSlot("self big mode").apply { source = { sdk.pendingPlacements } }

    private val sdkLazy =
        ServiceLocator.getAdManager()
    private val appSettingsLazy =
        ServiceLocator.getAnalytics()

    val adLog: AdLogger by ServiceLocator.getTagged("mandi_ad")

    private val calendarLazy = lazy {
        Calendar.getInstance()
    }
    /**
     * This is formatted once, on first access, and then cached for the life of the object.
     */
    private val todayLazy = lazy {
        SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(System.currentTimeMillis())
    }
    private val screenWidthLazy = lazy {
        getScreenWidthDp(Environment.application.applicationContext)
    }
    private val screenWidthOffsetLazy = lazy {
        getScreenWidthDp(Environment.application.applicationContext) - 24
    }
    /**
     * Running total of showAd increments. Nothing here resets it, so once it reaches minShowCount
     * every later call proceeds to the gap check.
     */
    private var showCount = 0
    private val fullAdShowGapKey = "full_ad_show_gap"
    private val splashTimeoutKey = "splash_time_out"
    private val rewardCoolDownKey = "reward_cool_down"
    private val destroyAdOnDisposeKey = "destory_ad_onDispose"
    private val preloadOnBootKey = "param_preload_on_boot"
    private var minShowCount = 10
    val sdk: AdManagerApi
        get() = sdkLazy.value

    val appSettings: AnalyticsSink
        get() = appSettingsLazy.value

    val shouldSkipAd: Boolean
        get() = false

    fun resetSplashFreeze() {
        RunLimiter.resetFreeze("SplashAndCpFreezyKey")
    }

    /**
     * Builds defaults (gap 1, reward cooldown 2, splash timeout 5000, preload 1, destroy 0) and
     * passes their JSON text with the "app_ad_param" key to filterValue, returning its string.
     */
    fun buildAdParamConfig(): String {
        val defaultJson = JSONObject().apply {
            put(fullAdShowGapKey, 1)
            put(rewardCoolDownKey, 2)
            put(splashTimeoutKey, 5000)
            put(preloadOnBootKey, 1)
            put(destroyAdOnDisposeKey, 0)
        }
        val config = appSettings.filterValue("app_ad_param", defaultJson.toString())
        adLog.debug { "app_ad_param = $config" }
        adLog.debug { "app_ad_param_def = $defaultJson" }
        return config
    }

    fun getScreenWidthDp(context: Context): Float {
        val display = context.resources.displayMetrics
        val density = if (display.density <= 0.0f) 1.0f else display.density
        val widthDp = display.widthPixels / density
        // Adds 0.5 without rounding. For example, 1080 px at density 3 gives 360.5.
        return widthDp + 0.5f
    }

    val isAdAllowed: Boolean
        get() = !isHuaweiRestricted()

    fun isHuaweiRestricted(): Boolean {
        val isHuawei = ChannelInfo.isChannel(BrandType.HUAWEI)
        // Until RunLimiter reports six hours enabled, this is true only off the Huawei channel.
        // After that it is always true, which makes isAdAllowed false.
        return if (!RunLimiter.enabledAfterHours(6)) !isHuawei else true
    }

    fun onAgreementUpdated(granted: Boolean) {
        resetSplashFreeze()
        if (granted) {
            // Uses an empty callback, so RunLimiter simply records a run under the freshly reset
            // key.
            checkFullAdGap { _, _ -> }
        }
    }

    /**
     * Uses the receiver as the key and reparses the whole config on each call. A missing key gives
     * "", and any exception yields default.
     */
    fun String.getConfigString(default: String = ""): String = runCatching {
        parseNested(buildAdParamConfig()).optString(this, "")
    }.getOrDefault(default)

    fun String.getConfigInt(): Int = getConfigString().toIntOrNull() ?: 0

    val isPersonalEnabled: Boolean
        get() = RunLimiter.prefStore.getBoolean("personal_enable", true)

    fun setPersonalEnabled(enabled: Boolean) {
        // Writes and notifies the SDK only on a change. The stored flag defaults to true.
        if (isPersonalEnabled != enabled) {
            RunLimiter.prefStore.putBoolean("personal_enable", enabled)
            sdk.setEnabled(enabled)
        }
    }

    fun checkFullAdGap(run: (Boolean, Int) -> Unit) {
        // When isAdAllowed is true, the gap is fixed at 20. Otherwise it comes from
        // full_ad_show_gap, whose default is 1.
        val gapMinutes = if (isAdAllowed) 20 else fullAdShowGapKey.getConfigInt()
        adLog.debug { "runFullAdFreezy gap = $gapMinutes" }
        var freezeCount = 0
        // The limiter gets gapMinutes times 60, so 20 becomes 1200. freezeCount is captured only
        // if the block runs.
        val allowed = RunLimiter.runWithFreezeCount("SplashAndCpFreezyKey", gapMinutes * 60L) {
            freezeCount = it
            true
        }
        // A null or false result is reported as not allowed.
        run.invoke(allowed == true, freezeCount)
    }

    fun showAd(place: String, increment: Int, onShow: (Boolean) -> Unit) {
        if (isAdAllowed) {
            onShow(false)
        } else {
            // With increment 3, the totals run 3, 6, 9 and are rejected; the fourth call reaches
            // 12 and proceeds.
            showCount += increment
            if (showCount >= minShowCount) {
                sdk.interstitial.preload(place)
                checkFullAdGap { enabled, _ ->
                    if (enabled) {
                        sdk.interstitial.show(place) {
                            onShow(it)
                            // After reporting, this resets the shared freeze key and, on a
                            // successful show, starts a new gap check.
                            onAgreementUpdated(it)
                        }
                    } else {
                        onShow(false)
                    }
                }
            } else {
                onShow(false)
                sdk.interstitial.log("show fail : ENEAGE:$showCount < $minShowCount")
            }
        }
    }

    class NativeAdSlot(private val nativeType: String) {
        var source: () -> ArrayList<CachingViewAd> = { arrayListOf() }

        fun load(place: String, onloaded: (Boolean) -> Unit = {}): CachingViewAd {
            val adList = source()
            adLog.debug { "native -> place=$place,size=${adList.size}." }
            // Prefers the first already-loaded ad, else takes the first entry. An empty list makes
            // adList[0] throw.
            val loadedAd = adList.filter { it.isLoaded() }.firstOrNull() ?: adList[0]
            // A loaded ad answers true at once; otherwise its load reports the outcome.
            loadedAd.load(place, onloaded)
            return loadedAd
        }

        fun notifyPlaceShown(place: String) {
            // Runs on GlobalScope, so it returns before preloading finishes and nothing cancels
            // the work.
            GlobalScope.launch { source().forEach { it.preload(place) } }
        }
    }
}
