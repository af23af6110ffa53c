/*
 * Builds the ad units for each ad placeholder on the TTAdSdk (CSJ) SDK, with optional mediation.
 * getAdGroup maps a placeholder to a one-element list of AdUnitInfo, and each unit carries an
 * AdBehavior object with load, show and destroy logic (plus render for native ads). Every load
 * first waits on the shared mInitDelegate, which configures and starts TTAdSdk. It then builds an
 * AdSlot on the main thread and starts an SDK request, feeding the listener callbacks into an
 * AdLoader whose awaitAds result becomes the load result. Show casts AdItem.ad back to the SDK
 * type and attaches or launches it. Draw feed and native rendering use a short-lived InitDelegate
 * as a timed wait for the SDK's render callback.
 */
package com.velvono.common.ad

import android.app.Activity
import android.util.Size
import android.view.ViewGroup
import app.ads2.AdConfig
import app.ads2.Environment
import ads.InitDelegate
import ads.RunLimiter
import ads.ScreenUtil
import ads.core.AdBehavior
import adcore.AdFormat
import ads.core.AdItem
import ads.core.AdLoader
import ads.core.AdPlaceholderType
import ads.core.AdUnitInfo
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTDrawFeedAd
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig
import adsetup.AdSdkInitializer
import adresult.AdShowResult
import adutil.DebugLog
import adutil.ViewUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * A singleton, so mInitDelegate and mCacheIndex are shared by every ad unit built here and by
 * every getAdGroup call.
 */
object AdGoMoreFactory : AdConfig {
    private const val TAG = "AdGoMoreFactory"

    /**
     * Counter stamped into a draw feed ad's view tag once it renders; show treats any non-null tag
     * as already rendered. The first stamp is 0, which is still non-null once boxed into the tag.
     */
    var mCacheIndex = 0

    /**
     * Shared SDK initializer that every load waits on before calling createAdNative. Its
     * initAction ends by reporting through onInitSucceeded or reportInitFailed from the
     * TTAdSdk.start callback.
     */
    private val mInitDelegate = InitDelegate().apply {
        timeoutMillis = 5000L//5秒超时
        tag = TAG
        // Read once, when this object is first initialized, and captured by initAction.
        val debug = Environment.debugFlagsInstance.isDebug()
        // The activity argument is unused; the SDK is initialized with the application from
        // Environment. allowShowNotify is on only when RunLimiter.enabledAfterLongTime() returns
        // true at init time.
        initAction = { activity ->
            val application = Environment.application
            val builder = TTAdConfig.Builder()
                .appId(AdSdkInitializer.appId())
                .supportMultiProcess(false)
                .allowShowNotify(RunLimiter.enabledAfterLongTime())
                .debug(debug)
                .useMediation(AdSdkInitializer.useMediation())
            if (AdSdkInitializer.customConfig().isNotBlank()) {
                // A blank customConfig skips the mediation config entirely. A non-blank one is
                // parsed with JSONObject, which throws JSONException inside initAction if the text
                // is not a JSON object.
                builder.setMediationConfig(
                    MediationConfig.Builder().setCustomLocalConfig(JSONObject(AdSdkInitializer.customConfig())).build()
                )
            }
            TTAdSdk.init(application, builder.build())
            DebugLog.log(
                TAG, "TTAdSdk.init TTMediationSDK",
                "debug" to debug,
                "appId" to AdSdkInitializer.appId(),
                "useMediation" to AdSdkInitializer.useMediation(),
                "config.length" to AdSdkInitializer.customConfig().length,
            )
            TTAdSdk.start(object : TTAdSdk.Callback {
                override fun success() {
                    onInitSucceeded()
                }

                override fun fail(code: Int, msg: String) {
                    reportInitFailed("code" to code, "msg" to msg)
                }
            })
        }
    }

    //开屏广告 CSJSplashAd
    private fun appOpen(id: String, cacheKey: String): AdUnitInfo {
        // Splash unit. Load requests a CSJSplashAd sized to the full display. Show places its
        // splashView over the activity's content view and removes it when the splash closes.
        return AdUnitInfo(
            id, AdFormat.APP_OPEN, cacheKey, 0,
            object : AdBehavior {
                override suspend fun load(activity: Activity, adInfo: AdUnitInfo) =
                    withContext(Dispatchers.Main) {
                        // The result of waitWhenInit is not checked; the SDK request below is made
                        // once the call returns.
                        mInitDelegate.waitWhenInit(activity)
                        val screenSize = ScreenUtil.getDisplaySize()
                        val adLoader = AdLoader(log, adInfo)
                        // The image size is the display size in pixels from ScreenUtil, so the
                        // splash is requested for the full screen.
                        val adSlot: AdSlot = AdSlot.Builder()
                            .setCodeId(id)
                            .setImageAcceptedSize(screenSize.width, screenSize.height)
                            .build()
                        // The trailing 3500 is passed to loadSplashAd as the SDK's splash load
                        // timeout, in milliseconds.
                        TTAdSdk.getAdManager().createAdNative(activity)
                            .loadSplashAd(
                                adSlot,
                                object : TTAdNative.CSJSplashAdListener {
                                    override fun onSplashLoadSuccess(ad: CSJSplashAd?) {
                                        // A null ad is dropped, so this callback then signals
                                        // nothing to adLoader.
                                        if (null != ad)
                                            adLoader.onAdLoaded(ad)
                                    }

                                    override fun onSplashLoadFail(error: CSJAdError?) {
                                        // A null error is reported as code 0 with an empty
                                        // message.
                                        adLoader.onLoadFailed(error?.code ?: 0, error?.msg ?: "")
                                    }

                                    // The render callbacks are left empty, so load completes on
                                    // onSplashLoadSuccess without waiting for rendering.
                                    override fun onSplashRenderSuccess(ad: CSJSplashAd?) {
                                    }

                                    override fun onSplashRenderFail(
                                        ad: CSJSplashAd?,
                                        error: CSJAdError?
                                    ) {
                                    }
                                },
                                3500
                            )
                        return@withContext adLoader.awaitAds()
                    }

                override suspend fun show(
                    activity: Activity,
                    adObject: AdItem,
                    viewGroup: ViewGroup?
                ): AdShowResult {
                    return withContext(Dispatchers.Main) {
                        // An item holding anything other than a CSJSplashAd is reported as not
                        // shown.
                        val ad = adObject.ad as? CSJSplashAd ?: return@withContext AdShowResult(false)
                        val view = ad.splashView
                        // Uses the activity's android.R.id.content container rather than the
                        // viewGroup argument, so the splash covers the whole content area.
                        val group = activity.window.decorView.findViewById<ViewGroup>(android.R.id.content)
                        val adLoader = AdLoader(log, adObject.adUnitInfo)
                        ad.setSplashAdListener(object : CSJSplashAd.SplashAdListener {
                            override fun onSplashAdShow(ad: CSJSplashAd?) {
                            }

                            override fun onSplashAdClose(ad: CSJSplashAd?, closeType: Int) {
                                // Removes the splash view from the same content container that it
                                // was attached to below.
                                group?.removeView(view)
                                adLoader.onAdLoaded(adObject.adUnitInfo)
                            }

                            override fun onSplashAdClick(ad: CSJSplashAd?) {
                            }
                        })
                        // If no content container is found, the view is not attached, yet the
                        // result still reports true whenever splashView is non-null.
                        if (null != group) {
                            ViewUtil.attachView(group, view)
                        }
                        return@withContext AdShowResult(null != view)
                    }
                }

                override fun destroy(adObject: AdItem) {
                    (adObject.ad as? TTNativeExpressAd)?.destroy()
                }

                val log = "AdGoMoreFactoryAppOpen"
            })
    }

    //横幅广告
    private fun banner(id: String, cacheKey: String): AdUnitInfo {
        // Banner express unit. It requests exactly one ad with no size hint, and show attaches the
        // express view into the caller's container.
        return AdUnitInfo(
            id, AdFormat.BANNER, cacheKey, 0,
            object : AdBehavior {

                override suspend fun load(activity: Activity, adInfo: AdUnitInfo) =
                    withContext(Dispatchers.Main) {
                        mInitDelegate.waitWhenInit(activity)
                        val adLoader = AdLoader(log, adInfo)
                        DebugLog.log(log, "bannerAD.loadAd id=$id start")
                        val adSlot: AdSlot = AdSlot.Builder()
                            .setCodeId(id)
                            .setAdCount(1)
                            .build()
                        val mTTAdNative: TTAdNative =
                            TTAdSdk.getAdManager().createAdNative(activity)
                        mTTAdNative.loadBannerExpressAd(
                            adSlot,
                            object : TTAdNative.NativeExpressAdListener {
                                override fun onError(code: Int, message: String?) {
                                    adLoader.onLoadFailed(code, message)
                                }

                                override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                                    // Passes the SDK list as it is, which may be null or empty;
                                    // AdLoader decides what that means for awaitAds.
                                    adLoader.onAdsLoaded(ads)
                                }
                            })
                        return@withContext adLoader.awaitAds()
                    }

                override suspend fun show(
                    activity: Activity,
                    adObject: AdItem,
                    viewGroup: ViewGroup?
                ): AdShowResult {
                    return withContext(Dispatchers.Main) {
                        // A wrong ad type or a null express view both yield null here, and that
                        // becomes a false result.
                        val view = (adObject.ad as? TTNativeExpressAd)?.expressAdView
                        // With a null viewGroup nothing is attached, but the result is still true
                        // if the view exists.
                        if (null != viewGroup) {
                            ViewUtil.attachView(viewGroup, view)
                        }
                        return@withContext AdShowResult(null != view)
                    }
                }

                override fun destroy(adObject: AdItem) {
                    (adObject.ad as? TTNativeExpressAd)?.destroy()
                }

                val log = "AdGoMoreFactoryBanner"
            }
        )
    }

    //模板渲染 全屏广告
    private fun drawTemplate(id: String, cacheKey: String, adPixSize: Size): AdUnitInfo {
        // Draw feed unit for full-screen use. It requests three ads, with the image size in pixels
        // and the express size converted to dp from the same adPixSize.
        return AdUnitInfo(
            id, AdFormat.BANNER, cacheKey, 0,
            object : AdBehavior {
                val log = "AdGoMoreFactoryTemplate"

                override suspend fun load(activity: Activity, adInfo: AdUnitInfo) =
                    withContext(Dispatchers.Main) {
                        mInitDelegate.waitWhenInit(activity)
                        val adLoader = AdLoader(log, adInfo)
                        val mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity)

                        // Example: if adPixSize is 1080x2340 and pxToDp maps at a density of 3,
                        // the express size becomes 360x780 dp while the image size stays
                        // 1080x2340.
                        val adSlot = AdSlot.Builder()
                            .setCodeId(id)
                            .setImageAcceptedSize(
                                adPixSize.width,
                                adPixSize.height
                            )
                            .setAdCount(3) // 请求广告数量3条
                            // 期望模板尺寸，单位dp
                            .setExpressViewAcceptedSize(
                                ScreenUtil.pxToDp(adPixSize.width).toFloat(),
                                ScreenUtil.pxToDp(adPixSize.height).toFloat()
                            )
                            .build()

                        DebugLog.log(log, "load id=$id start")
                        //调用feed广告异步请求接口
                        mTTAdNative.loadDrawFeedAd(
                            adSlot,
                            object : TTAdNative.DrawFeedAdListener {
                                override fun onDrawFeedAdLoad(ads: List<TTDrawFeedAd?>?) {
                                    // The list's elements are nullable TTDrawFeedAd values and are
                                    // forwarded as they are.
                                    adLoader.onAdsLoaded(ads)
                                }

                                override fun onError(code: Int, message: String?) {
                                    adLoader.onLoadFailed(code, message)
                                }
                            })
                        return@withContext adLoader.awaitAds()
                    }

                override suspend fun show(
                    activity: Activity,
                    adObject: AdItem,
                    viewGroup: ViewGroup?
                ): AdShowResult {
                    return withContext(Dispatchers.Main) {
                        // A non-draw-feed item is reported as not shown, before any render work
                        // starts.
                        val ad = adObject.ad as? TTDrawFeedAd ?: return@withContext AdShowResult(false)
                        DebugLog.log(log, "show start")
                        //先尝试，cache缓存
                        if (ad.adView.tag != null) {
                            if (null != viewGroup) {
                                ViewUtil.attachView(viewGroup, ad.adView)
                            }
                            DebugLog.log(log, "show cached adView -> cachedViewId=${ad.adView.tag}")
                            return@withContext AdShowResult(true)
                        }

                        // 未缓存时渲染并等待渲染结果
                        val delegate = InitDelegate().apply {
                            timeoutMillis = 15 * 1000L//15秒超时
                            tag = "showDrawFeedAd"
                            // The activity passed to initAction is ignored; the outer activity is
                            // used for the dislike dialog.
                            initAction = { _ ->
                                DebugLog.log(log, "show render start")
                                ad.render()
                                ad.setDislikeCallback(
                                    activity,
                                    object : TTAdDislike.DislikeInteractionCallback {
                                        override fun onShow() {
                                        }

                                        // Choosing any dislike reason detaches the ad view from
                                        // whatever parent holds it at that moment.
                                        override fun onSelected(position: Int, value: String?, enforce: Boolean) {
                                            (ad.adView.parent as? ViewGroup)?.removeView(ad.adView)
                                        }

                                        override fun onCancel() {
                                        }
                                    }
                                )
                                ad.setExpressRenderListener { _, _, _, _ ->
                                    ad.adView.tag = mCacheIndex++
                                    if (null != viewGroup) {
                                        // All four render-listener arguments are ignored, so any
                                        // render callback stamps the next mCacheIndex value,
                                        // attaches the view and completes the wait.
                                        ViewUtil.attachView(viewGroup, ad.adView)
                                    }
                                    onInitSucceeded()//渲染结束
                                }
                            }
                        }
                        // Logged before waitWhenInit is called, so it marks the start of the wait,
                        // not the finished render.
                        DebugLog.log(log, "show rendered adView end")
                        return@withContext AdShowResult(delegate.waitWhenInit(activity).isSuccess)
                    }
                }

                override fun destroy(adObject: AdItem) {
                    (adObject.ad as? TTFeedAd)?.destroy()
                }
            }
        )
    }

    //插屏广告
    private fun interstitial(id: String, cacheKey: String) = AdUnitInfo(
        id, AdFormat.INTERSTITIAL, cacheKey, 0, object : AdBehavior {
            // Full-screen video unit used for POP_UP. It requests vertical video with mediation
            // bid notification and muted playback, and each non-null ad from the load or cached
            // callback is handed to adLoader.
            override suspend fun load(activity: Activity, adInfo: AdUnitInfo) =
                withContext(Dispatchers.Main) {
                    mInitDelegate.waitWhenInit(activity)
                    val adLoader = AdLoader(log, adInfo)
                    TTAdSdk.getAdManager().createAdNative(activity).loadFullScreenVideoAd(
                        AdSlot.Builder()
                            .setCodeId(id)
                            //期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                            .setOrientation(TTAdConstant.VERTICAL)
                            .setMediationAdSlot(
                                MediationAdSlot.Builder()
                                    .setBidNotify(true)
                                    .setMuted(true)
                                    .build()
                            )
                            .build(),
                        object : TTAdNative.FullScreenVideoAdListener {
                            override fun onError(code: Int, message: String?) {
                                adLoader.onLoadFailed(code, message)
                            }

                            override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
                                // A null ad is ignored rather than reported as a failure.
                                ad ?: return
                                adLoader.onAdLoaded(ad)
                            }

                            override fun onFullScreenVideoCached() {
                            }

                            override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
                                ad ?: return
                                adLoader.onAdLoaded(ad)
                            }
                        })
                    adLoader.awaitAds()
                }

            override suspend fun show(
                activity: Activity,
                adObject: AdItem,
                viewGroup: ViewGroup?
            ): AdShowResult {
                return withContext(Dispatchers.Main) {
                    // An item of any other type is reported as not shown, without launching
                    // anything.
                    val ad = adObject.ad as? TTFullScreenVideoAd ?: return@withContext AdShowResult(false)
                    ad.showFullScreenVideoAd(activity)
                    // This AdLoader is not used for loading. onAdClose feeds it, and awaitAds
                    // below is called before show returns true.
                    val adLoader = AdLoader(log, adObject.adUnitInfo)
                    ad.setFullScreenVideoAdInteractionListener(object :
                        TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                        override fun onAdShow() {
                        }

                        override fun onAdVideoBarClick() {
                        }

                        override fun onAdClose() {
                            adLoader.onAdLoaded(adObject.adUnitInfo)
                        }

                        override fun onVideoComplete() {
                        }

                        override fun onSkippedVideo() {
                        }
                    })
                    // The wait result is discarded; show returns true whenever the cast succeeded.
                    adLoader.awaitAds()
                    return@withContext AdShowResult(true)
                }
            }

            override fun destroy(adObject: AdItem) {
                (adObject.ad as? TTNativeExpressAd)?.destroy()
            }

            val log = "AdGoMoreFactoryInterstitial"

        }
    )

    //原生广告
    private fun native(id: String, cacheKey: String, viewRect: Size?): AdUnitInfo {
        // Native feed unit used for BIG_RECT and SMALL_RECT. It requests three ads with a fixed
        // express width and adaptive height. render renders an ad ahead of show, and show attaches
        // the view at adViewRect.
        return AdUnitInfo(
            id, AdFormat.BANNER, cacheKey, 0,
            object : AdBehavior {
                // Computed once, when getAdGroup builds this unit; a null viewRect falls back to
                // the display size at that moment.
                val adViewRect = viewRect ?: ScreenUtil.getDisplaySize()

                override suspend fun load(activity: Activity, adInfo: AdUnitInfo) =
                    withContext(Dispatchers.Main) {
                        DebugLog.log(log, "load id=$id start,viewRect=$viewRect")
                        mInitDelegate.waitWhenInit(activity)
                        val adLoader = AdLoader(log, adInfo)
                        val mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity)
                        // Only the width is sent, converted to dp. For example, a 1080 px width at
                        // a density of 3 becomes 360 dp, and the 0f height leaves the height to
                        // the template.
                        val adSlot = AdSlot.Builder()
                            .setCodeId(id)
                            .setAdCount(3) // 请求广告数量3条
                            // 期望模板宽度，单位dp，高度自适应
                            .setExpressViewAcceptedSize(ScreenUtil.pxToDp(adViewRect.width).toFloat(), 0f)
                            .build()
                        DebugLog.log(log, "load id=$id start")
                        //调用feed广告异步请求接口
                        mTTAdNative.loadFeedAd(adSlot, object : TTAdNative.FeedAdListener {
                            override fun onError(code: Int, message: String?) {
                                adLoader.onLoadFailed(code, message)
                            }

                            override fun onFeedAdLoad(ads: MutableList<TTFeedAd>?) {
                                // The SDK list is passed on whole, including a null or empty list.
                                adLoader.onAdsLoaded(ads)
                            }
                        })
                        return@withContext adLoader.awaitAds()
                    }


                override suspend fun show(
                    activity: Activity,
                    adObject: AdItem,
                    viewGroup: ViewGroup?
                ): AdShowResult {
                    return withContext(Dispatchers.Main) {
                        // A non-feed item is reported as not shown, before anything is attached.
                        val ad = adObject.ad as? TTFeedAd ?: return@withContext AdShowResult(false)
                        if (null != viewGroup) {
                            // show does not check the view tag or render the ad itself; it
                            // attaches whatever adView holds, sized to adViewRect.
                            ViewUtil.attachView(viewGroup, ad.adView, adViewRect)
                        }
                        ad.setDislikeCallback(activity, object : TTAdDislike.DislikeInteractionCallback {
                            override fun onShow() {
                            }

                            // Choosing any dislike reason removes the ad view from its current
                            // parent.
                            override fun onSelected(position: Int, value: String?, enforce: Boolean) {
                                (ad.adView.parent as? ViewGroup)?.removeView(ad.adView)
                            }

                            override fun onCancel() {
                            }
                        })
                        DebugLog.log(log, "show", "ad" to adObject)
                        // Returns true whenever the cast succeeds, even if viewGroup is null and
                        // nothing was attached.
                        return@withContext AdShowResult(true)
                    }
                }


                override fun destroy(adObject: AdItem) {
                    // Logs before destroying; an item that is not a TTFeedAd is only logged.
                    DebugLog.log(log, "destroy", "ad" to adObject)
                    (adObject.ad as? TTFeedAd)?.destroy()
                }

                // Renders a feed ad separately from show, returning false for a non-feed item.
                // Otherwise it waits on a per-call InitDelegate that the render listener
                // completes.
                override suspend fun render(activity: Activity, adObject: AdItem): Boolean {
                    val ad = adObject.ad as? TTFeedAd ?: return false
                    val initDelegate = InitDelegate().apply {
                        timeoutMillis = 15 * 1000L//15秒超时
                        tag = "renderNativeAd"
                        initAction = { _ ->
                            ad.setExpressRenderListener { _, _, _, _ ->
                                ad.adView.tag = true
                                onInitSucceeded()//渲染结束
                            }
                            withContext(Dispatchers.Main) {
                                // The listener is set before render starts. render runs on the
                                // main thread because this suspend function may be called from
                                // another dispatcher.
                                ad.render()
                            }
                        }
                    }
                    return initDelegate.waitWhenInit(activity).isSuccess
                }

                val log = "AdGoMoreFactoryNative"
            }
        )
    }

    /**
     * Each supported placeholder gets a one-element list with a fixed cache key. size matters only
     * for BIG_RECT and SMALL_RECT, and every other type gets an empty list.
     */
    override fun getAdGroup(type: AdPlaceholderType, size: Size?): List<AdUnitInfo> =
        when (type) {
            AdPlaceholderType.FULL_SCREEN_RECT -> {
                // Ignores the size argument and always sizes the draw feed to the full display.
                val ad = drawTemplate(
                    AdSdkInitializer.drawTemplateId(),
                    "drawTemplate",
                    ScreenUtil.getDisplaySize()
                )
                listOf(ad)
            }
            AdPlaceholderType.POP_UP -> {
                listOf(interstitial(AdSdkInitializer.interstitialId(), "interstitial"))
            }
            AdPlaceholderType.APP_OPEN -> {
                listOf(appOpen(AdSdkInitializer.appOpenId(), "app_open"))
            }
            AdPlaceholderType.BIG_RECT -> {
                // size may be null here; native then falls back to the display size.
                listOf(native(AdSdkInitializer.bigRectId(), "big_rect", size))
            }
            AdPlaceholderType.SMALL_RECT -> {
                listOf(native(AdSdkInitializer.smallRectId(), "small_rect", size))
            }
            else -> emptyList()
        }
}
