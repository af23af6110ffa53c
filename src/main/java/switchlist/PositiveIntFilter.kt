/*
 * Keeps only strictly positive ints, so zero fails the check.
 */
package switchlist

val PositiveIntFilter: (Int) -> Boolean = {
    it > 0
}
