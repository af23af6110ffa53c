/*
 * Gives global access to the ad subsystem's application, config, debug state and logging. On first
 * use, the init block takes lazy handles from ServiceLocator, and each value is resolved only when
 * its property is read. isDebug reads the application's FLAG_DEBUGGABLE bit. Loggers come from one
 * root tagged MandiLog.
 */
package app.ads2

import android.app.Application
import android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE

object Environment {
    /**
     * Defaults to a provider that returns null; callers can assign their own lambda.
     */
    var activity: () -> Any? = NullActivityProvider

    private object NullActivityProvider : () -> Any? {
        override fun invoke(): Any? {
            return null
        }
    }

    /**
     * The "log " prefix is concatenated only when this supplier is invoked.
     */
    private class LogMessageSupplier(private val msg: String) : () -> String {
        override fun invoke(): String {
            return "log $msg"
        }
    }

    private lateinit var applicationLazy: Lazy<Application>

    private lateinit var adConfigLazy: Lazy<AdConfig>

    private lateinit var debugFlags: DebugFlags

    private lateinit var loggerLazy: Lazy<AdLogger>

    private val loggerRoot: AdLogger
        get() = loggerLazy.value

    private lateinit var placementsLazy : Lazy<AdPlacements>

    private lateinit var preferencesLazy : Lazy<AdPreferences>

    init {
        ServiceLocator.apply {
            applicationLazy= getApplication()
            adConfigLazy = getConfig()
            debugFlags = object : DebugFlags {
                override fun isDebug(): Boolean {
                    // A nonzero result of the AND means the debuggable bit is set.
                    return (applicationLazy.value.applicationInfo.flags and
                            FLAG_DEBUGGABLE) != 0
                }
            }
            loggerLazy= getTagged("MandiLog")
            placementsLazy = getPlacements()
            preferencesLazy = getPreferences()
        }
    }

    val adConfig: AdConfig
        get() = adConfigLazy.value

    val application : Application
        get() = applicationLazy.value

    val debugFlagsInstance: DebugFlags
        get() = debugFlags

    fun getLogger(tag :String): AdLogger {
        return loggerRoot.withTag (tag)
    }

    fun  log(msg: String): Unit {
        loggerRoot.debug(LogMessageSupplier(msg))
    }
 }
