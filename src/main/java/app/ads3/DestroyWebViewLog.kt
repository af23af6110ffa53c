/*
 * Supplies the tracker message logged when back finds no WebView history.
 */
package app.ads3

internal object DestroyWebViewLog : () -> String {
    override fun invoke(): String = "FeedbackScreen destroyWebView"
}
