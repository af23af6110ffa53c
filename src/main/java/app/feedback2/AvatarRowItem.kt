/*
 * Lays out one grid row through RowSplit(3). Each index goes to AvatarCellContent along with the
 * shared selection state.
 */
package app.feedback2

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.ui.RowSplit

// 3格一行（头像展示，可裁剪为小圆角风格）
@Composable
internal fun LazyItemScope.AvatarRowItem(avatars: ArrayList<String>, selected: MutableState<String>) {
    RowSplit(3) { realIndex ->
        AvatarCellContent(avatars, selected, realIndex)
    }
}
