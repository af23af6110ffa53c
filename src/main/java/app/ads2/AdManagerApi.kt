/*
 * The contract of an ad manager: four lists of CachingViewAd placements, the settings, runner,
 * load listener and interstitial it exposes, an on/off switch, and one hook for each Activity
 * lifecycle stage.
 */
package app.ads2

import ads.ActivityRunner
import android.app.Activity

interface AdManagerApi {
    val interstitialPlacements: ArrayList<CachingViewAd>
    val bannerPlacements: ArrayList<CachingViewAd>
    val inactivePlacements: ArrayList<CachingViewAd>
    val pendingPlacements: ArrayList<CachingViewAd>
    val adSettings: AdSettings
    val activityRunner: ActivityRunner
    val loadListener: ViewAd
    val interstitial: BaseAd

    fun setEnabled(enabled: Boolean)

    /**
     * Unlike the platform lifecycle callbacks, onActivitySaveInstanceState here takes no Bundle.
     */
    fun onActivityCreated(activity: Activity)
    fun onActivityStarted(activity: Activity)
    fun onActivityResumed(activity: Activity)
    fun onActivityPaused(activity: Activity)
    fun onActivityStopped(activity: Activity)
    fun onActivitySaveInstanceState(activity: Activity)
    fun onActivityDestroyed(activity: Activity)
}
