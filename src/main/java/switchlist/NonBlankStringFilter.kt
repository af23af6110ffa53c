/*
 * Accepts a string only when it contains a non-whitespace character.
 */
package switchlist

val NonBlankStringFilter: (String) -> Boolean = {
    it.isNotBlank()
}
