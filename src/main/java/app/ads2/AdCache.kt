package app.ads2

/**
 * Ads kept for a later load, oldest first.
 */
class AdCache {
    private val ads = ArrayDeque<Any>()

    fun size(): Int = ads.size

    fun take(): Any? = ads.removeFirstOrNull()
}
