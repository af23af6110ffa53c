/*
 * An analytics sink that does nothing on init or logEvent and returns each filtered value
 * unchanged; being open, it can be subclassed.
 */
package app.ads2

open class NoOpAnalytics : AnalyticsSink
{
    override fun init()
    {

    }

    override fun logEvent(eventID : String, content : String)
    {

    }

    override fun filterValue (key: String, value: String): String
    {
        return value
    }
}
