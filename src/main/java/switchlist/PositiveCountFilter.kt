/*
 * Accepts counts strictly greater than zero; zero and negatives are rejected.
 */
package switchlist

val PositiveCountFilter: (Int) -> Boolean = { count ->
    count > 0
}
