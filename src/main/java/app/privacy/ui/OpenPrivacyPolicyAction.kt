/*
 * A click callback that sets the given privacy-policy flag to true.
 */
package app.privacy.ui

import androidx.compose.runtime.MutableState

class OpenPrivacyPolicyAction(private val state: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        state.value = true
    }
}
