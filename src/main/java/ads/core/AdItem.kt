/*
 * Wraps one loaded ad object with the AdUnitInfo it came from and the per-ad state the code keeps:
 * how many times it was shown, an optional expiry and an optional visibility flag.
 */
package ads.core

class AdItem(
    val adUnitInfo: AdUnitInfo,
    val ad: Any,
    var showCount: Int = 0,
    var expiry: Long? = null,
    var visible: Boolean? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdItem) return false

        if (adUnitInfo != other.adUnitInfo) return false
        if (ad != other.ad) return false
        if (showCount != other.showCount) return false
        if (expiry != other.expiry) return false
        if (visible != other.visible) return false

        return true
    }

    /**
     * Combines the same five fields that equals compares, using the multiplier 31. A null expiry
     * or visible counts as 0. Changing any of the var fields changes the hash.
     */
    override fun hashCode(): Int =
        ((((((adUnitInfo.hashCode() * 31 + ad.hashCode()) * 31) + showCount) * 31) +
                (expiry?.hashCode() ?: 0)) * 31) + (visible?.hashCode() ?: 0)

    override fun toString(): String {
        return "${adUnitInfo}showCount=$showCount"
    }
}
