package adresult

/**
 * Whether an ad showed, and whether it earned its reward.
 */
data class AdShowResult(val success: Boolean, val rewarded: Boolean = false)
