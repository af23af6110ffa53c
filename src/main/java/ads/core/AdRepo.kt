/*
 * Keeps one shared provider that answers whether ads are enabled. By default it always answers
 * true, and only AdRepo itself can replace it.
 */
package ads.core

import app.ads2.AdLogger
import app.ads2.Environment

object AdRepo {
    private val logger: AdLogger = Environment.getLogger("AdRepo")

    var enabledProvider: () -> Boolean = { true }
        private set
}
