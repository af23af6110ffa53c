package app.webview

import app.ads2.AdLogger
import app.ads2.ServiceLocator

/**
 * The log of the web views.
 */
object TraceLog {
    private val logger: AdLogger by ServiceLocator.getTagged("WebView")

    fun get(): AdLogger = logger
}
