/*
 * Function object that reports every index as granted, whatever its value.
 */
package com.lanmetec.ui.utils

internal object AlwaysGranted : (Int) -> Boolean {
    override fun invoke(index: Int) = true
}
