/*
 * Supplies the tracker message logged when the WebView host view is created.
 */
package app.ads3

internal object AndroidViewRedrawLog : () -> String {
    override fun invoke(): String = "FeedbackScreen AndroidView redraw"
}
