/*
 * Supplies the tracker message logged before a non-http URL opens externally.
 */
package app.ads3

internal object NewIntentLog : () -> String {
    override fun invoke(): String = "FeedbackScreen onLoadResource new intent"
}
