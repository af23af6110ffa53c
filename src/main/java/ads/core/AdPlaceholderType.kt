package ads.core

/**
 * Where an ad shows, each place with its own ad units.
 */
enum class AdPlaceholderType {
    APP_OPEN, BIG_RECT, SMALL_RECT, FULL_SCREEN_RECT, POP_UP
}
