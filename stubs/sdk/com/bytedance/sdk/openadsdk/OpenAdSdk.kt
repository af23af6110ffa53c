// Stand-in for the ad SDK (com.bytedance.sdk.openadsdk, with GroMore mediation), which no registry serves:
// the members the app calls, answering through the same callbacks with plain ads, each a solid view
// with the word "Ad". No network, no tracking.
package com.bytedance.sdk.openadsdk

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig

object TTAdConstant {
    const val HORIZONTAL = 2
    const val VERTICAL = 1
}

class AdSlot private constructor(val codeId: String, val adCount: Int) {
    class Builder {
        private var codeId = ""
        private var adCount = 1

        fun setCodeId(id: String) = apply { codeId = id }
        fun setAdCount(count: Int) = apply { adCount = count }
        fun setImageAcceptedSize(width: Int, height: Int) = this
        fun setExpressViewAcceptedSize(width: Float, height: Float) = this
        fun setOrientation(orientation: Int) = this
        fun setMediationAdSlot(slot: MediationAdSlot) = this
        fun build() = AdSlot(codeId, adCount.coerceAtLeast(1))
    }
}

class TTAdConfig private constructor(val appId: String) {
    class Builder {
        private var appId = ""

        fun appId(id: String) = apply { appId = id }
        fun supportMultiProcess(support: Boolean) = this
        fun allowShowNotify(allow: Boolean) = this
        fun debug(debug: Boolean) = this
        fun useMediation(use: Boolean) = this
        fun setMediationConfig(config: MediationConfig) = this
        fun build() = TTAdConfig(appId)
    }
}

class CSJAdError(val code: Int, val msg: String)

object TTAdSdk {
    interface Callback {
        fun success()
        fun fail(code: Int, msg: String)
    }

    private var config: TTAdConfig? = null

    fun init(context: Context, config: TTAdConfig) {
        this.config = config
    }

    fun start(callback: Callback) {
        if (config == null) callback.fail(4000, "init first") else callback.success()
    }

    fun getAdManager(): TTAdManager = TTAdManager
}

object TTAdManager {
    fun createAdNative(activity: Activity): TTAdNative = TTAdNative(activity)
}

/** The plain ad: a solid block with the word "Ad". */
private fun adView(context: Context): View = TextView(context).apply {
    text = "Ad"
    gravity = Gravity.CENTER
    setTextColor(Color.WHITE)
    setBackgroundColor(Color.rgb(0x55, 0x6B, 0x2F))
    minimumHeight = (resources.displayMetrics.density * 60).toInt()
}

private val main = Handler(Looper.getMainLooper())

class TTAdNative(private val activity: Activity) {
    interface CSJSplashAdListener {
        fun onSplashLoadSuccess(ad: CSJSplashAd?)
        fun onSplashLoadFail(error: CSJAdError?)
        fun onSplashRenderSuccess(ad: CSJSplashAd?)
        fun onSplashRenderFail(ad: CSJSplashAd?, error: CSJAdError?)
    }

    interface NativeExpressAdListener {
        fun onError(code: Int, message: String?)
        fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?)
    }

    interface DrawFeedAdListener {
        fun onDrawFeedAdLoad(ads: List<TTDrawFeedAd?>?)
        fun onError(code: Int, message: String?)
    }

    interface FullScreenVideoAdListener {
        fun onError(code: Int, message: String?)
        fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?)
        fun onFullScreenVideoCached()
        fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?)
    }

    interface FeedAdListener {
        fun onError(code: Int, message: String?)
        fun onFeedAdLoad(ads: MutableList<TTFeedAd>?)
    }

    fun loadSplashAd(slot: AdSlot, listener: CSJSplashAdListener, timeout: Int) {
        val ad = CSJSplashAd(adView(activity))
        listener.onSplashLoadSuccess(ad)
        listener.onSplashRenderSuccess(ad)
    }

    fun loadBannerExpressAd(slot: AdSlot, listener: NativeExpressAdListener) =
        listener.onNativeExpressAdLoad(MutableList(slot.adCount) { TTNativeExpressAd(adView(activity)) })

    fun loadDrawFeedAd(slot: AdSlot, listener: DrawFeedAdListener) =
        listener.onDrawFeedAdLoad(List(slot.adCount) { TTDrawFeedAd(adView(activity)) })

    fun loadFeedAd(slot: AdSlot, listener: FeedAdListener) =
        listener.onFeedAdLoad(MutableList(slot.adCount) { TTFeedAd(adView(activity)) })

    fun loadFullScreenVideoAd(slot: AdSlot, listener: FullScreenVideoAdListener) {
        val ad = TTFullScreenVideoAd()
        listener.onFullScreenVideoAdLoad(ad)
        listener.onFullScreenVideoCached()
        listener.onFullScreenVideoCached(ad)
    }
}

class CSJSplashAd(val splashView: View) {
    interface SplashAdListener {
        fun onSplashAdShow(ad: CSJSplashAd?)
        fun onSplashAdClose(ad: CSJSplashAd?, closeType: Int)
        fun onSplashAdClick(ad: CSJSplashAd?)
    }

    fun setSplashAdListener(listener: SplashAdListener) {
        // A tap on the splash closes it.
        splashView.setOnClickListener { listener.onSplashAdClose(this, 1) }
        main.post { listener.onSplashAdShow(this) }
    }
}

object TTAdDislike {
    interface DislikeInteractionCallback {
        fun onShow()
        fun onSelected(position: Int, value: String?, enforce: Boolean)
        fun onCancel()
    }
}

fun interface ExpressRenderListener {
    fun onRenderSuccess(view: View, width: Float, height: Float, isExpress: Boolean)
}

/** A feed ad whose view is rendered on request. */
open class TTFeedAd(val adView: View) {
    private var renderListener: ExpressRenderListener? = null

    fun setDislikeCallback(activity: Activity, callback: TTAdDislike.DislikeInteractionCallback) {
        // A long press dislikes the ad.
        adView.setOnLongClickListener { callback.onSelected(0, "dislike", false); true }
    }

    fun setExpressRenderListener(listener: ExpressRenderListener) {
        renderListener = listener
    }

    /** Rendering ends on the main thread after this call returns, as the SDK's does. */
    fun render() {
        main.post { renderListener?.onRenderSuccess(adView, adView.width.toFloat(), adView.height.toFloat(), true) }
    }

    fun destroy() {
        (adView.parent as? ViewGroup)?.removeView(adView)
    }
}

class TTDrawFeedAd(adView: View) : TTFeedAd(adView)

class TTNativeExpressAd(val expressAdView: View) {
    fun destroy() {
        (expressAdView.parent as? ViewGroup)?.removeView(expressAdView)
    }
}

class TTFullScreenVideoAd {
    interface FullScreenVideoAdInteractionListener {
        fun onAdShow()
        fun onAdVideoBarClick()
        fun onAdClose()
        fun onVideoComplete()
        fun onSkippedVideo()
    }

    private var listener: FullScreenVideoAdInteractionListener? = null

    fun setFullScreenVideoAdInteractionListener(listener: FullScreenVideoAdInteractionListener) {
        this.listener = listener
    }

    /** Covers the activity with the ad; a tap closes it. */
    fun showFullScreenVideoAd(activity: Activity) {
        val root = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        val view = adView(activity)
        view.setOnClickListener {
            root.removeView(view)
            listener?.onSkippedVideo()
            listener?.onAdClose()
        }
        root.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        main.post { listener?.onAdShow() }
    }
}
