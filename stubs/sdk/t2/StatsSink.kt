// Stand-in for the analytics and online-configuration SDK (not served by any registry): events go to
// the log, and no online value is ever set, so every lookup answers with the app's own default.
package t2

import android.util.Log
import app.ads2.AnalyticsSink

class StatsSink : AnalyticsSink {
    private val onlineValues = HashMap<String, String>()

    override fun init() {
        Log.i("StatsSink", "init")
    }

    override fun logEvent(eventID: String, content: String) {
        Log.i("StatsSink", "event $eventID: $content")
    }

    override fun filterValue(key: String, value: String): String = onlineValues[key] ?: value
}
