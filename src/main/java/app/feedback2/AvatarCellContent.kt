/*
 * Draws one avatar cell in a grid row: the image is cropped to fill a square of getAvatarSize(),
 * clipped and bordered with the theme's small shape. Tapping the cell runs SelectAvatarAction,
 * which writes this avatar into the shared selected state.
 */
package app.feedback2

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.theme.AppTheme
import app.theme.getAppColors
import app.theme.getAppShapes
import app.ui.ImageApp

// 渲染单个格子的内容（BoxScope 上下文，支持 align）
@Composable
internal fun BoxScope.AvatarCellContent(avatars: ArrayList<String>, selected: MutableState<String>, realIndex: Int) {
    // An index past the end of the row's list, as in a short last row, makes the cell return
    // before drawing anything, so that slot stays empty.
    val avatar = avatars.getOrNull(realIndex) ?: return
    val shape = AppTheme.getAppShapes().small
    val cellModifier = Modifier.clip(shape).border(1.dp, AppTheme.getAppColors().onSurface, shape).size(getAvatarSize())
        .clickable(onClick = SelectAvatarAction(selected, avatar))
    Box(cellModifier, contentAlignment = Alignment.TopStart) {
        ImageApp(avatar, Modifier.size(getAvatarSize()), contentScale = ContentScale.Crop)
    }
}
