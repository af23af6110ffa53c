/*
 * Int predicate that returns true for every input, so nothing is filtered out.
 */
package com.lanmetec.ui.utils

internal object AlwaysTrueFilter : (Int) -> Boolean {
    override fun invoke(p: Int): Boolean = true
}
