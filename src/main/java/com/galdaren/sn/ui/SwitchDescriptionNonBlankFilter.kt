/*
 * Stateless check that accepts any string containing a non-whitespace character.
 */
package com.galdaren.sn.ui

internal object SwitchDescriptionNonBlankFilter : (String) -> Boolean {
    override fun invoke(it: String): Boolean {
        return it.isNotBlank()
    }
}
