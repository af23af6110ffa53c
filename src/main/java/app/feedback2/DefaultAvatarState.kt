/*
 * Makes a new state seeded with the session nickname, which EditNickName keeps as its field text.
 */
package app.feedback2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object DefaultAvatarState : () -> MutableState<String> {
    override fun invoke() = mutableStateOf(AppSession.current.nickName.get())
}
