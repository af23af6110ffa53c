/*
 * Builds the profile editing screen: a header, an avatar preview beside a nickname field, a submit
 * button and a scrolling three-per-row avatar grid. The passed visibility flag gates everything.
 * The screen keeps its own avatar and nickname copies, fed by grid taps and EditNickName edits,
 * and hands them to onPicked only on submit. EditNickName's length check drives the flag that
 * enables submit.
 */
package app.feedback2

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ads2.Environment
import app.theme.AppTheme
import app.theme.getAppColors
import app.theme.getAppShapes
import app.ui.appButton
import app.ui.appTextButton
import app.ui.ImageApp

/**
 * The size is computed once on first read, and every later call returns that same value.
 */
private val avatarSizeDp: Dp by lazy { AvatarSizeDefault() }
fun getAvatarSize() = avatarSizeDp

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EditNickName(mutableState: MutableState<String>, valueError: MutableState<Boolean>) {
    // rememberSaveable keeps the typed text across configuration changes, starting from the
    // session nickname.
    val nickState = rememberSaveable { DefaultAvatarState() }
    // Copies the field text into the caller's state on every recomposition, so the caller always
    // submits what the field shows, including restored text.
    mutableState.value = nickState.value
    Column(Modifier.fillMaxWidth().height(64.dp), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.Start) {
        val textColor = AppTheme.getAppColors().onBackground
        TextField(
            value = nickState.value,
            onValueChange = { newText ->
                nickState.value = newText.trim()
                valueError.value = kotlin.run {
                    // Valid lengths are 2 to 8: "ab" clears the error, while "a" or a
                    // nine-character name sets it. Before the first edit, the flag keeps the
                    // caller's starting value.
                    nickState.value.length < 2 || nickState.value.length > 8
                }
            },
            modifier = Modifier.clip(AppTheme.getAppShapes().large)
                .border(1.dp, AppTheme.getAppColors().onSurface, AppTheme.getAppShapes().large)
                .background(AppTheme.getAppColors().background.copy(0.9f))
                .fillMaxWidth().wrapContentHeight(),
            label = { Text(
                if (valueError.value) "填写昵称(长度2~8)" else "填写昵称",
                color = AppTheme.getAppColors().onSurface.copy(0.8f)
            ) },
            isError = valueError.value,
            colors = TextFieldDefaults.colors(focusedTextColor = textColor, unfocusedTextColor = textColor)
        )
    }
}

@Composable
fun WikiPickAvatarScreen(state: MutableState<Boolean>, onPicked: (String, String) -> Unit) {
    Environment.log("WikiPickAvatarScreen = ${state.value}")
    // Returning before the remember calls drops the screen's states while it is hidden, so each
    // reopening reads the session values again.
    if (!state.value) {
        return
    }
    // These are working copies: edits are not written to the session, only passed to onPicked on
    // submit.
    val nickState = remember { mutableStateOf(AppSession.current.nickName.get()) }
    val avatarState = remember { mutableStateOf(AppSession.current.avatar.get()) }
    // True while the nickname is invalid; an empty session nickname starts it true.
    val nickname = rememberSaveable { EmptyNickNameState() }
    // System back closes the screen like the header button, without calling onPicked.
    BackHandler {
        state.value = false
    }

    Column(Modifier.fillMaxSize().background(Brush.verticalGradient(listOf(MaterialTheme.colorScheme.primary, MaterialTheme.colorScheme.background))),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally // ✅ 水平居中
    ) {
        Box(modifier = Modifier.background(AppTheme.getAppColors().background).fillMaxWidth().height(42.dp).padding(6.dp), contentAlignment = Alignment.TopStart) {
            appTextButton("上一页", Modifier.align(Alignment.CenterStart).padding(start = 16.dp)) { state.value = false }
            Text(if (AppSession.current.isComplete()) "完善资料" else "修改资料", modifier = Modifier.align(Alignment.Center), color = AppTheme.getAppColors().primary)
        }
        Spacer(Modifier.size(6.dp))
        Row(modifier = Modifier.fillMaxWidth(0.9f).wrapContentHeight(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            ImageApp(
                avatarState.value,
                Modifier.size(64.dp).clip(AppTheme.getAppShapes().large).border(1.dp, AppTheme.getAppColors().onSurface, AppTheme.getAppShapes().large),
                contentScale = ContentScale.Crop
            )
            Spacer(Modifier.size(6.dp))
            // Passing both states lets the typed text and its validation result reach the submit
            // button.
            EditNickName(nickState, nickname)
        }
        // Enabled only while the nickname passes validation. Submitting sends the avatar and then
        // the nickname, and hides the screen.
        appButton("提交", enabled = !nickname.value, onClick = {
            onPicked(avatarState.value, nickState.value)
            state.value = false
        })
        Spacer(Modifier.size(12.dp))
        // 标题
        Box(Modifier.background(AppTheme.getAppColors().background, RoundedCornerShape(topStart = 6.dp, topEnd = 6.dp)).fillMaxWidth().wrapContentHeight().padding(2.dp)) {
            Text("选择头像", modifier = Modifier.align(Alignment.Center), color = AppTheme.getAppColors().onSurface)
        }
        // 头像网格（全部展示）
        LazyColumn(Modifier.weight(1f).fillMaxSize()) {
            val list = AppSession.current.avatars()
            // Row count rounds up: 7 avatars give 6 / 3 + 1 = 3 rows, the last holding one. An
            // empty list gives -1 / 3 + 1 = 1 row.
            var row = list.lastIndex / 3 + 1
            repeat(row) { i ->
                val data = ArrayList<String>()
                // Takes indices i*3 to i*3+2 and drops any beyond the list's end.
                for (j in i * 3 until i * 3 + 3) {
                    if (j <= list.lastIndex) {
                        data.add(list[j])
                    }
                }
                // Skips the empty row that an empty list produces.
                if (data.isNotEmpty()) {
                    item {
                        // Every row shares avatarState, so a tap in any row replaces both the
                        // preview and the submitted avatar.
                        AvatarRowItem(data, avatarState)
                    }
                }
            }
        }
    }
}
