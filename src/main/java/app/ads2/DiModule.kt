/*
 * Builds the Koin module that maps each ad-related interface to its implementation. Every binding
 * is a single shared instance, except the AdLogger binding.
 */
package app.ads2

import app.settings.DefaultSettings
import app.settings.Settings
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

object DiModule {
    private val defaultComponents = TaggedLogger().withTag("DefaultComponents")

    /**
     * Declares no members of its own and is registered below as the AdPlacements singleton.
     */
    class NoOpLogger : AdPlacements

    class SubscopeInstance : AdPreferences

    fun createModule(): Module {
        return module {
            // A factory creates a new TaggedLogger on every resolution, unlike the single
            // bindings, which share one instance.
            factory { TaggedLogger() } bind AdLogger::class
            single { DefaultSettings() } bind Settings::class
            single { AdStatsCollector() } bind AdEvents::class
            single { NoOpAnalytics() } bind AnalyticsSink::class
            single { AdManager() } bind AdManagerApi::class
            single { AdNetwork() } bind AdActivityTracker::class
            single { SocketAdapter() } bind AdTracker::class
            single { AdPlacementsImpl() } bind DebugFlags::class
            single { SubscopeInstance() } bind AdPreferences::class
            single { NoOpLogger() } bind AdPlacements::class
        }
    }
}
