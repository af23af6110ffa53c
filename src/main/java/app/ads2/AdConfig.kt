package app.ads2

import ads.core.AdPlaceholderType
import ads.core.AdUnitInfo
import android.util.Size

/**
 * The ad units of each placeholder type.
 */
interface AdConfig {
    fun getAdGroup(type: AdPlaceholderType, size: Size?): List<AdUnitInfo>
}
