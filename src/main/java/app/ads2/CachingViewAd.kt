/*
 * When the cache holds entries, load takes one through the slot's normal load path instead of
 * making a new request; with an empty cache it falls back to the base load.
 */
package app.ads2

abstract class CachingViewAd : ViewAd() {
    private val cache = AdCache()

    override fun load(place: String, onLoaded: (Boolean) -> Unit) {
        if (cache.size() > 0) {
            getSlot().load(
                place = "$place [from cache]",
                onLoaded = onLoaded,
                loader = { activity, loadResult ->
                    loadResult.invoke(getCache().take())
                },
            )
        } else {
            super.load(place, onLoaded)
        }
    }

    fun getCache() = cache
}
