/*
 * Supplies the tracker message logged on each recomposition of the ad web screen.
 */
package app.ads3

internal object RedrawLogAction : () -> String {
    override fun invoke(): String = "FeedbackScreen redraw"
}
