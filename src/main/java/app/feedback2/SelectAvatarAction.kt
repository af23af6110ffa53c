/*
 * Click callback that stores its avatar in the shared selected state, which updates the screen's
 * preview.
 */
package app.feedback2

import androidx.compose.runtime.MutableState

// 选中头像
internal class SelectAvatarAction(private val selected: MutableState<String>, private val avatar: String) : () -> Unit {
    override fun invoke() {
        selected.value = avatar
    }
}
