/*
 * Passes every string except the exact four-letter text "null".
 */
package switchlist

val NonNullStringFilter: (String) -> Boolean = {
    it != "null"
}
