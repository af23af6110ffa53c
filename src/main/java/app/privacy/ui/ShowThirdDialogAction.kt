/*
 * A callback that sets the given boolean state to true.
 */
package app.privacy.ui

import androidx.compose.runtime.MutableState

class ShowThirdDialogAction(private val state: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        state.value = true
    }
}
