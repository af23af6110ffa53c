/*
 * Writes to the Android log under "MT-" plus the tag, with an optional bracketed prefix. It writes
 * only when Environment's debug flags report debug mode, and the message lambdas are not evaluated
 * otherwise. withTag and withPrefix build new loggers instead of changing this one.
 */
package app.ads2

import android.util.Log
import java.util.Collections

class TaggedLogger : AdLogger
{
    private var tag = "DefLOG"
    private var prefix = ""
    companion object
    {
        private val activeTags = Collections.synchronizedSet<Any>(HashSet<Any>())
    }
    private val tagName get() = "MT-$tag"

    override fun error(msg: () -> Any?)
    {
        runIfDebug {
            Log.e(tagName, "$prefix${msg()}" ?: "")
        }
    }


    override fun debug(msg: () -> Any?)
    {
        runIfDebug {
            Log.d(tagName, "$prefix${msg()}" ?: "")
        }
    }


    override fun info(msg: () -> Any?)
    {
        runIfDebug {
            Log.i(tagName, "$prefix${msg()}")
        }
    }

    override fun withTag(tag: String): TaggedLogger {
        return TaggedLogger().also { it.tag = tag }
    }

    // The new logger keeps this tag but not any earlier prefix; "ads" gives the prefix "[ads] ".
    override fun withPrefix(prefix: String): AdLogger {
        return TaggedLogger().withTag(tag).also {
            it.prefix = "[$prefix] "
        }
    }

    fun isDebugEnabled(): Boolean
    {
        return Environment.debugFlagsInstance.isDebug()
    }

    fun runIfDebug(runnable: () -> Unit)
    {
        if (isDebugEnabled())
        {
            runnable()
        }
    }
}
