/*
 * Describes one ad unit: its format, cache key and priority, and the AdBehavior that loads,
 * renders and shows its ads. It also holds a cacheTime that other code can set.
 */
package ads.core

import adcore.AdFormat

class AdUnitInfo(
    private val id: String,
    val type: AdFormat,
    val cacheKey: String,
    private var priority: Int,
    val adBehavior: AdBehavior
) {
    var cacheTime: Long = 0

    override fun toString(): String {
        return "[AdUnitInfo:cacheKey=" + cacheKey + ",id=" + id + ",cacheTime=" + cacheTime + "]"
    }
}
