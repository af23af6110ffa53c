/*
 * Reads a match group's text, or empty when the index is missing.
 */
package app.util

fun MatchResult.getStringOrEmpty(index: Int): String {
    return groupValues.getOrNull(index) ?: ""
}
