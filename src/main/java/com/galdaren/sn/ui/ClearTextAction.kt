/*
 * A no-argument callback that empties the given text state when invoked.
 */
package com.galdaren.sn.ui

import androidx.compose.runtime.MutableState

internal class ClearTextAction(private val text: MutableState<String>) : () -> Unit {
    override fun invoke() {
        text.value = ""
    }

}
