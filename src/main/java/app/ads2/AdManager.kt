/*
 * Implements AdManagerApi without serving real ads. Every placement list and single placement
 * holds a stub placement, and setEnabled and all activity lifecycle callbacks do nothing. The
 * interstitial and banner lists hold AdPlacement, whose loader reports the string "true". The
 * other placements are NoOpPlacement, whose loader reports null. Both stubs say they are ready and
 * report a successful show through the callback at once.
 */
package app.ads2

import ads.ActivityRunner
import android.app.Activity

class AdManager : AdManagerApi
{
    override val interstitialPlacements: ArrayList<CachingViewAd> = arrayListOf(
        AdPlacement()
    )
    override val bannerPlacements: ArrayList<CachingViewAd> = arrayListOf(
        AdPlacement()
    )

    override val adSettings = AdSettings()
    override val activityRunner = ActivityRunner()
    override fun setEnabled(enabled: Boolean)
    {
    }

    // The load and interstitial hooks use the same stub, so any load or show made through them
    // finishes immediately, within the caller's own call.
    override val loadListener: ViewAd = NoOpPlacement()
    override val interstitial: BaseAd = NoOpPlacement()
    private var tracker: BaseAd = NoOpPlacement()
    override val inactivePlacements: ArrayList<CachingViewAd> = arrayListOf(
        NoOpPlacement()
    )

    override fun onActivityCreated(activity: Activity) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity) {}

    override fun onActivityDestroyed(activity: Activity) {}

    // A stub placement: isReady is true for any argument, loading finishes synchronously with a
    // null result, showing calls back true, and destroying ignores its tag.
    class NoOpPlacement : CachingViewAd()
    {
        override fun isReady(ad: Any?): Boolean
        {
            return true
        }
        override fun getLoader(): (Activity, (String?) -> Unit) -> Unit
        {
            return NullLoaderAction
        }

        override fun getShower(): (Activity, Any, (Boolean) -> Unit) -> Unit
        {
            return NullShowerAction
        }

        override fun getDestroyer(): (Any) -> Unit
        {
            return NullStringCallback
        }

        private object NullLoaderAction : (Activity, (String?) -> Unit) -> Unit
        {
            override fun invoke(activity : Activity, onloader: (String?) -> Unit)
            {
                onloader.invoke(null)
            }
        }

        private object NullShowerAction : (Activity, Any, (Boolean) -> Unit) -> Unit
        {
            override fun invoke(activity : Activity, tag: Any, onshower: (Boolean) -> Unit)
            {
                onshower.invoke(true)
            }
        }

        private object NullStringCallback : (Any) -> Unit
        {
            override fun invoke(tag: Any)
            {

            }

        }
    }

    override val pendingPlacements: ArrayList<CachingViewAd> = arrayListOf(
        NoOpPlacement()
    )
    private var showListener: ViewAd = NoOpPlacement()

}
