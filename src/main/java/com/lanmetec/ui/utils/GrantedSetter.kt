/*
 * Action that sets the shared granted state to true, so composables that read it recompose.
 */
package com.lanmetec.ui.utils

import androidx.compose.runtime.MutableState

internal class GrantedSetter(private val granted: MutableState<Boolean>) : () -> Unit {

    override fun invoke() {
        granted.value = true
    }
}
