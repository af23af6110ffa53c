/*
 * Holds one slot's loaded ad, the ad last shown and a loading flag; markShown moves the loaded ad
 * into the shown slot and empties it.
 */
package app.ads2

class AdState {

    private var ad: Any? = null

    private var shownAd: Any? = null

    private var loading = false

    fun getAd() = ad
    fun getShownAd() = shownAd

    fun isLoading(): Boolean = loading

    fun setAd(ad: Any?) {
        this.ad = ad

        // Any result ends loading, including a null one from a failed load.
        loading = false
    }

    fun markShown() {
        Environment.log("banner_ad onShow reset ad")
        shownAd = ad
        ad = null
    }

    fun setShownAd(shownAd: Any?) {
       this.shownAd = shownAd
    }

    fun startLoading() {
        loading = true
    }
}
