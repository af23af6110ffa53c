/*
 * Sizes two native ad formats from the system display width, sets up the ad SDK, and fills and
 * checks an ad cache. preloadAd gets an ad group for each format from Environment.adConfig and
 * passes it, with the current activity, to AdCachePool; the cache checks ask the same pool whether
 * a group has any ads. The sizes are computed once, when the object is first used.
 */
package app.ads

import android.content.res.Resources
import android.util.Size
import androidx.activity.ComponentActivity
import ads.ChannelInfo
import ads.ScreenUtil
import ads.core.AdPlaceholderType
import adsetup.AdSdkInitializer
import app.ads2.Environment
import app.ads3.AdEnableManager
import ads.CoroutineUtil
import app.net.http.HttpClient
import unnamed.CoroutineTask
import com.fennotix.ad.network.AdCachePool

object AdPreloader {
    // Height -2 lets the ad wrap its content.
    private val bigRectSize = Size((Resources.getSystem().displayMetrics.widthPixels * 0.9f).toInt(), -2)
    fun getBigRectSize() = bigRectSize

    // Three items per row, separated by 6dp gaps.
    private val itemWidth =
        ((Resources.getSystem().displayMetrics.widthPixels - ScreenUtil.dpToPx(6) * 4) / 3f).toInt()

    /**
     * Height is width divided by 0.56, so each item is taller than wide; for example, a 336px item
     * width gives a height of 600px.
     */
    private val smallRectSize = Size(itemWidth, (itemWidth / 0.56f).toInt())
    fun getSmallRectSize() = smallRectSize

    fun initAds() {
        // initAds returns without waiting for this request, and the fetched string is not used
        // here.
        CoroutineUtil.launchTask("initAds") {
            if (ChannelInfo.appName.contains("switch")) {
                HttpClient.getResultString("https://www.app-vendor.example/privacy/switchzs_go.html", true)
            } else {
                HttpClient.getResultString("https://www.app-vendor.example/privacy/nszkcx_go.html", true)
            }
        }
        AdSdkInitializer.setAppId("YOUR_APP_ID")
        AdSdkInitializer.setVideoSlotId("YOUR_VIDEO_SLOT_ID")
        AdSdkInitializer.setInterstitialSlotId("YOUR_INTERSTITIAL_SLOT_ID")
    }

    fun hasBigRectCache(): Boolean {
        val adGroup = Environment.adConfig.getAdGroup(AdPlaceholderType.BIG_RECT, bigRectSize)
        val listBig = AdCachePool.getCachedAds(adGroup)
        return listBig.isNotEmpty()
    }

    fun hasSmallRectCache(): Boolean {
        val adGroup = Environment.adConfig.getAdGroup(AdPlaceholderType.SMALL_RECT, bigRectSize)
        val listSmall = AdCachePool.getCachedAds(adGroup)
        return listSmall.isNotEmpty()
    }

    fun preloadAd() {
        // Returns early when no activity is available.
        val activity = Environment.activity.invoke() as ComponentActivity? ?: return
        if(AdEnableManager.isAdEnabled()){
            CoroutineTask("preloadAd").withSupervisorJob().launch {
                // The small group is preloaded before the big one, one after the other in the same
                // coroutine.
                val adGroupSmall = Environment.adConfig.getAdGroup(AdPlaceholderType.SMALL_RECT, smallRectSize)
                AdCachePool.preloadAds(activity, adGroupSmall)

                val adGroupBig = Environment.adConfig.getAdGroup(AdPlaceholderType.BIG_RECT, bigRectSize)
                AdCachePool.preloadAds(activity, adGroupBig)
            }
        }
    }
}
