package adresult

/**
 * Whether an ad showed, and whether it earned its reward.
 */
data class AdShowResult(val succeed: Boolean, val rewarded: Boolean = false)
