package app.ads2

import ads.PreferencesMgr
import android.app.Application
import kotlin.LazyThreadSafetyMode.SYNCHRONIZED
import org.koin.java.KoinJavaComponent

/**
 * Resolves shared ad services from Koin. Each getter returns a new synchronized Lazy, so the
 * lookup waits until value is read and is cached only inside that one returned Lazy.
 */
object ServiceLocator {

    fun getAdManager(): Lazy<AdManagerApi> = lazy(mode = SYNCHRONIZED) {
        KoinJavaComponent.get(AdManagerApi::class.java, null)
    }

    fun getConfig(): Lazy<AdConfig> = lazy(mode = SYNCHRONIZED) {
        KoinJavaComponent.get(AdConfig::class.java, null)
    }

    fun getAnalytics(): Lazy<AnalyticsSink> = lazy(mode = SYNCHRONIZED) {
        KoinJavaComponent.get(AnalyticsSink::class.java, null)
    }

    fun getApplication(): Lazy<Application> = lazy(mode = SYNCHRONIZED) {
        KoinJavaComponent.get(Application::class.java, null)
    }

    fun getPlacements(): Lazy<AdPlacements> = lazy(mode = SYNCHRONIZED) {
        KoinJavaComponent.get(AdPlacements::class.java, null)
    }

    /**
     * The base logger is resolved on first read of the returned Lazy, and withTag(tag) is then
     * applied to it once.
     */
    fun getTagged(tag: String): Lazy<AdLogger> {
        val base = lazy(mode = SYNCHRONIZED) { KoinJavaComponent.get<AdLogger>(AdLogger::class.java, null) }
        return lazy(mode = SYNCHRONIZED) { base.value.withTag(tag) }
    }

    fun getPreferencesMgr(): Lazy<PreferencesMgr> = lazy(mode = SYNCHRONIZED) {
        KoinJavaComponent.get(PreferencesMgr::class.java, null)
    }

    fun getPreferences(): Lazy<AdPreferences> = lazy(mode = SYNCHRONIZED) {
        KoinJavaComponent.get(AdPreferences::class.java, null)
    }

    fun getNetwork(): Lazy<AdNetwork> = lazy(mode = SYNCHRONIZED) {
        KoinJavaComponent.get(AdNetwork::class.java, null)
    }
}
