package ads.core

import adresult.AdShowResult
import android.app.Activity
import android.view.ViewGroup

interface AdBehavior {
    /**
     * render returns true by default, so only adapters with a separate render step need to
     * override it.
     */
    suspend fun load(activity: Activity, adInfo: AdUnitInfo): Any?
    suspend fun render(activity: Activity, adObj: AdItem): Any? = true
    suspend fun show(activity: Activity, ad: AdItem, container: ViewGroup?): AdShowResult?
    fun destroy(adObject: AdItem) {}

    // No-op by default; adapters override it when they hold releasable resources.
    fun release(adObject: AdItem) {}
}
