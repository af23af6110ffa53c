package adcore

/**
 * The kind of ad an ad unit serves.
 */
enum class AdFormat {
    APP_OPEN, BANNER, INTERSTITIAL
}
