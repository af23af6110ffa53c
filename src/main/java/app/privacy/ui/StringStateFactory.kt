/*
 * Each invocation creates a new boolean state that starts at AdManager.isPersonalEnabled.
 */
package app.privacy.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import ads.AdManager

object StringStateFactory : () -> MutableState<Boolean> by {
    mutableStateOf(AdManager.isPersonalEnabled)
}
