package app.ads2

import ads.PreferencesMgr
import android.app.Application
import kotlin.LazyThreadSafetyMode.SYNCHRONIZED

object ServiceLocator {

    /**
     * Each call builds a new Lazy, so the lookup is cached only within the returned instance.
     */
    fun getAdManager(): Lazy<AdManagerApi> = lazy(mode = SYNCHRONIZED) {
        e6.a_2.b(AdManagerApi::class.java, null)
    }

    fun getConfig(): Lazy<AdConfig> = lazy(mode = SYNCHRONIZED) {
        e6.a_2.b(AdConfig::class.java, null)
    }

    fun getTracker(): Lazy<AnalyticsSink> = lazy(mode = SYNCHRONIZED) {
        e6.a_2.b(AnalyticsSink::class.java, null)
    }

    fun getApplication(): Lazy<Application> = lazy(mode = SYNCHRONIZED) {
        e6.a_2.b(Application::class.java, null)
    }

    fun getPlacements(): Lazy<AdPlacements> = lazy(mode = SYNCHRONIZED) {
        e6.a_2.b(AdPlacements::class.java, null)
    }

    /**
     * Neither the base logger nor the tagged one is resolved until the returned value is first
     * read.
     */
    fun getTagged(tag: String): Lazy<AdLogger> {
        val base = lazy(mode = SYNCHRONIZED) { e6.a_2.b<AdLogger>(AdLogger::class.java, null) }
        return lazy(mode = SYNCHRONIZED) { base.value.forTag(tag) }
    }

    fun getActivityTracker(): Lazy<PreferencesMgr> = lazy(mode = SYNCHRONIZED) {
        e6.a_2.b(PreferencesMgr::class.java, null)
    }

    fun getPreferences(): Lazy<AdPreferences> = lazy(mode = SYNCHRONIZED) {
        e6.a_2.b(AdPreferences::class.java, null)
    }

    fun getNetwork(): Lazy<AdNetwork> = lazy(mode = SYNCHRONIZED) {
        e6.a_2.b(AdNetwork::class.java, null)
    }
}
