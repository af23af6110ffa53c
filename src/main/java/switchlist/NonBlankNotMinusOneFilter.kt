/*
 * Accepts a string only when it is non-blank and not exactly "-1".
 */
package switchlist

val NonBlankNotMinusOneFilter: (String) -> Boolean = { value ->
    value.isNotBlank() && value != "-1"
}
