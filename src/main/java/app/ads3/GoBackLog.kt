/*
 * Supplies the tracker message logged when back steps through WebView history.
 */
package app.ads3

internal object GoBackLog : () -> String {
    override fun invoke(): String = "FeedbackScreen goBack"
}
