package app.ads2

/**
 * Analytics events and online configuration values.
 */
interface AnalyticsSink {
    fun init()

    fun logEvent(eventID: String, content: String)

    /**
     * The online value of key, or value when there is none.
     */
    fun filterValue(key: String, value: String): String
}
