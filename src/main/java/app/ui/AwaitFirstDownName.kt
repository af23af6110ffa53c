/*
 * Supplies the fixed text "awaitFirstDown" as a function passed to the gesture debug logger.
 */
package app.ui

internal object AwaitFirstDownName : () -> String {
    override fun invoke(): String = "awaitFirstDown"
}
