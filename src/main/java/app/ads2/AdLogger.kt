package app.ads2

/**
 * Tagged logging; every level takes the message lazily.
 */
interface AdLogger {
    fun error(msg: () -> Any?)

    fun debug(msg: () -> Any?)

    fun info(msg: () -> Any?)

    fun withTag(tag: String): AdLogger

    fun withPrefix(prefix: String): AdLogger
}
