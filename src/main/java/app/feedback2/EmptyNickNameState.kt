/*
 * Makes a new state that is true when the session nickname is empty, so submit starts disabled.
 */
package app.feedback2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object EmptyNickNameState : () -> MutableState<Boolean> {
    override fun invoke() = mutableStateOf (AppSession.current.nickName.get().isEmpty())
}
