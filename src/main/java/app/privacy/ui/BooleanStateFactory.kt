/*
 * Each call returns a new boolean Compose state that starts at false.
 */
package app.privacy.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object BooleanStateFactory : () -> MutableState<Boolean> by {
    mutableStateOf(false)
}
