/*
 * Holds an optional close callback taking an untyped argument, null by default.
 */
package app.scope

data class Callbacks(
    val onClose: ((Any?) -> Unit)? = null,
)
