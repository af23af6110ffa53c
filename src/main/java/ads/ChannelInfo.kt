/*
 * Resolves the app's version name, display name and channel name lazily, so each is computed on
 * first use and then cached.
 */
package ads

import app.ads2.Environment
import app.ads2.ResourceHelper
import com.fennotix.domain.R

object ChannelInfo {
    private val versionNameLazy = lazy {
        val env = Environment
        env.application.packageManager.getPackageInfo(env.application.packageName, 0)
            .let { it?.versionName ?: "" }
    }
    /**
     * Matches the enum constant's name against the channel, ignoring case.
     */
    fun isChannel(channel: BrandType) = channel.name.equals(channelName, true)
    private val appNameLazy = lazy {
        ResourceHelper.getStringRes(R.string.a)
    }

    val appName by appNameLazy
    /**
     * For example, version 1.2 and channel x give "1.2.x". A missing versionName gives ".x".
     */
    val versionTag by lazy { "${versionNameLazy.value}.$channelName" }
    private val channelNameLazy = lazy {
        MetaDataReader.readMetaDataFromApp("MANDI_CHANNEL")
    }
    val channelName by channelNameLazy
}
