/*
 * Gives each ad format a load, show and destroy flow; subclasses supply only the readiness check
 * and the loader, shower and destroyer functions. Public calls are moved to the main thread and
 * passed to the inner Slot. Slot owns one AdState and gets an activity from the manager's
 * activityRunner. A load is refused while one is running, answers at once when a ready ad is
 * cached, and otherwise stores whatever the loader returns. A show hands the cached ad to the
 * shower and then marks it shown, so each loaded ad is shown at most once. Destroy disposes only
 * the ad last shown.
 */
package app.ads2

import ads.isMainThread
import android.app.Activity

abstract class BaseAd {
    /**
     * The log prefix is the concrete subclass's simple name.
     */
    private val slot = Slot(javaClass.simpleName)

    abstract fun isReady(ad: Any?): Boolean

    abstract fun getLoader(): (Activity, (Any?) -> Unit) -> Unit

    abstract fun getShower(): (Activity, Any, (Boolean) -> Unit) -> Unit

    abstract fun getDestroyer(): (Any) -> Unit

    open fun load(place: String, onLoaded: (Boolean) -> Unit) = runOnUiThread {
        slot.load(place, onLoaded, getLoader())
    }

    fun getSlot() = slot

    fun destroy() {
        runOnUiThread { slot.destroy(getDestroyer()) }
    }

    fun log(msg: String) = slot.log(msg)

    /**
     * Adds "[preload]" to the place for logging and ignores the result.
     */
    fun preload(place: String) = load("$place[preload]") {}

    fun showCacheOnly(place: String, onShow: (Boolean) -> Unit) {
        // With nothing ready, the caller gets false at once and a load starts, so a later call can
        // show from cache.
        if (!isLoaded()) {
            onShow.invoke(false)
            load("$place[showCacheOnly]") {}
        } else {
            show(place, onShow)
        }
    }

    fun show(place: String, onShow: (Boolean) -> Unit) = runOnUiThread {
        slot.show(place, onShow, getShower())
    }

    /**
     * Counts as loaded only when an ad is stored and the subclass's isReady accepts it.
     */
    fun isLoaded() = when {
        slot.getState().getAd() == null -> false
            .apply { log("isLoaded = false, ad==null") }
        !isReady(slot.getState().getAd()) -> false.apply { log("isLoaded = false, ad.isReady == false") }
        else -> true
    }

    fun isLoading() = slot.getState().isLoading()

    /**
     * On the main thread the action runs at once; otherwise it is posted to the current activity,
     * and if activity() gives null the action does not run.
     */
    protected fun runOnUiThread(action: Runnable) {
        when {
            isMainThread() -> action.run()
            else -> slot.getManager().activityRunner.activity()?.runOnUiThread(action)
        }
    }

    inner class Slot(private var logPrefix: String) {
        private var state: AdState = AdState()

        /**
         * Each call asks ServiceLocator for a new Lazy and reads it, so the manager is looked up
         * on every call.
         */
        fun getManager(): AdManagerApi = ServiceLocator.getAdManager().value

        fun load(place: String, onLoaded: (Boolean) -> Unit,
                 loader: (Activity, (Any?) -> Unit) -> Unit) {
            getManager().activityRunner.runWithActivity { activity ->
                when {
                    // A second load while one is running gets false at once; it is not told when
                    // the running load ends.
                    state.isLoading() -> {
                        log(" [$place] loadAD fail : ad is loading").also { onLoaded.invoke(false) }
                    }
                    // A cached ready ad answers true without sending a new request.
                    state.getAd() != null && isReady(state.getAd()) -> {
                        onLoaded.invoke(true)
                            .also { log(" [$place] loadAD success : ad is cached,isReady=true,ad=${state.getAd()}.") }
                    }
                    else -> {
                        // Loading is set before the loader runs, so overlapping loads take the
                        // first branch until setAd clears the flag.
                        state.startLoading().also {
                            log(" [$place] loadAD start -> isReady=${isReady(state.getAd())},ad=${state.getAd()}.")
                        }
                        loader.invoke(activity) { adRef ->
                            log(" [$place] loadAD end succeed = ${adRef != null}")
                            // A null result is stored as well, which replaces any earlier cached
                            // ad.
                            state.setAd(adRef)
                            onLoaded.invoke(adRef != null)
                        }
                    }
                }
            }
        }

        fun destroy(destroyer: (Any) -> Unit) {
            // Only the shown ad is destroyed; a loaded but unshown ad stays in the state.
            log("base destory ${state.getShownAd()}").also {
                // runCatching swallows destroyer errors; if the destroyer throws, shownAd is not
                // cleared.
                runCatching {
                    state.getShownAd()?.let {
                        destroyer.invoke(it)
                        state.setShownAd(null)
                    }
                }
            }
        }

        fun log(msg: String) {
            Environment.log("${getLogPrefix()} : $msg")
        }

        fun getState() = state

        fun getLogPrefix() = logPrefix

        fun show(place: String, onShowed: (Boolean) -> Unit,
                 shower: (Activity, Any, (Boolean) -> Unit) -> Unit) {
            getManager().activityRunner.runWithActivity { activity ->
                state.getAd().let { ad ->
                    when {
                        ad == null -> {
                            // With no cached ad the caller gets false and the shown ad reference
                            // is cleared.
                            log(" [$place] show fail : ad == null").apply { onShowed.invoke(false) }
                                .also { state.setShownAd(null) }
                        }
                        else -> {
                            shower.invoke(activity, ad) { isSuccess ->
                                log(" [$place] show end succeed = $isSuccess")
                                // Runs even when isSuccess is false, so the ad is used up and the
                                // next show needs a new load. It runs before onShowed, so a load
                                // started from that callback makes a new request.
                                state.markShown().also { onShowed.invoke(isSuccess) }
                            }
                        }
                    }
                }
            }
        }
    }
}
