package preload

import app.ads.AdPreloader

/**
 * Preloads the ads of the lists once.
 */
object Preloader {
    private var started = false

    fun isStarted(): Boolean = started

    fun start() {
        started = true
        AdPreloader.preloadAd()
    }
}
