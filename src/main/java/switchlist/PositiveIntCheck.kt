/*
 * Returns true for ints above zero, false for zero or negative.
 */
package switchlist

val PositiveIntCheck: (Int) -> Boolean = { value ->
    value > 0
}
