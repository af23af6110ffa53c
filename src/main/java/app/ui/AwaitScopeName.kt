/*
 * Supplies the fixed text "awaitPointerEventScope" as a function passed to the gesture debug
 * logger.
 */
package app.ui

internal object AwaitScopeName : () -> String {
    override fun invoke(): String = "awaitPointerEventScope"
}
