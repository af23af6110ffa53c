/*
 * A callback that sets the given boolean state back to false.
 */
package app.privacy.ui

import androidx.compose.runtime.MutableState

class DismissAction(private val state: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        state.value = false
    }
}
