/*
 * Rejects only the literal text "null"; empty and blank strings pass.
 */
package switchlist

val NonNullStringCheck: (String) -> Boolean = { value ->
    value != "null"
}
