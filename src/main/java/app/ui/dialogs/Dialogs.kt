package app.ui.dialogs

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.ads2.Environment
import app.navigation.AppNavigator
import app.theme.AppTheme
import app.theme.getAppColors
import app.theme.getAppShapes
import app.theme.getAppTypography

/**
 * Logs which screens draw; the rate-the-app dialog itself is opened by btnFiveStar.
 */
object fiveStarState {
    fun register(redraw: () -> String) {
        Environment.log(redraw())
    }
}

@Composable
fun closeButton(modifier: Modifier = Modifier) {
    Icon(Icons.Filled.Close, contentDescription = "close", modifier = modifier.size(32.dp), tint = AppTheme.getAppColors().onSurface)
}

@Composable
fun backButton(onClick: () -> Unit) {
    Icon(
        Icons.Filled.ArrowBack,
        contentDescription = "back",
        modifier = Modifier.size(42.dp).clickable { onClick() }.padding(8.dp),
        tint = AppTheme.getAppColors().onBackground
    )
}

/**
 * A screen's title with a back button that leaves the screen.
 */
@Composable
fun titleBar(title: String, withBottomLine: Boolean) {
    Column(Modifier.fillMaxWidth().background(AppTheme.getAppColors().background)) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            backButton { AppNavigator.navigateBack() }
            Text(title, style = AppTheme.getAppTypography().titleMedium, color = AppTheme.getAppColors().onBackground)
        }
        if (withBottomLine) {
            Box(Modifier.fillMaxWidth().height(1.dp).background(AppTheme.getAppColors().onBackground.copy(0.1f)))
        }
    }
}

/**
 * A panel over the content below it while display is true; back or its close button hides it.
 */
@Composable
fun closeableDlg(
    display: MutableState<Boolean>,
    modifier: Modifier = Modifier,
    keyTag: String = "",
    onDismiss: () -> Unit = {},
    onDismissRequest: () -> Unit = {},
    content: @Composable BoxScope.() -> Unit
) {
    if (!display.value) return
    val close = {
        display.value = false
        onDismiss()
        onDismissRequest()
    }
    BackHandler { close() }
    Box(
        modifier
            .fillMaxSize()
            .padding(12.dp)
            .background(AppTheme.getAppColors().surface, AppTheme.getAppShapes().large)
            .padding(12.dp)
    ) {
        content()
        closeButton(Modifier.align(Alignment.TopEnd).clickable { close() })
    }
}

/**
 * Like closeableDlg, but back and the close button only call onDismissRequest, which decides
 * whether to hide it.
 */
@Composable
fun closeableDlgTopRight(display: MutableState<Boolean>, onDismissRequest: () -> Unit, content: @Composable BoxScope.() -> Unit) {
    if (!display.value) return
    BackHandler { onDismissRequest() }
    Box(Modifier.fillMaxSize().background(AppTheme.getAppColors().background)) {
        content()
        closeButton(Modifier.align(Alignment.TopEnd).clickable { onDismissRequest() })
    }
}

/**
 * A window over the whole screen while display is true; back or a tap on the dimmed part hides
 * it.
 */
@Composable
fun alertContent(display: MutableState<Boolean>, content: @Composable BoxScope.() -> Unit) {
    if (!display.value) return
    Dialog(onDismissRequest = { display.value = false }, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Box(
            Modifier.fillMaxSize().background(Color.Black.copy(0.4f)).clickable { display.value = false },
            contentAlignment = Alignment.Center,
            content = content
        )
    }
}

/**
 * The star button of the title bars: it opens the rate-the-app dialog.
 */
@Composable
fun btnFiveStar(size: Int, visible: Boolean, color: Color?) {
    if (!visible) return
    val show = remember { mutableStateOf(false) }
    Icon(
        Icons.Filled.Star,
        contentDescription = "rate",
        modifier = Modifier.size(size.dp).clickable { show.value = true }.padding(6.dp),
        tint = color ?: AppTheme.getAppColors().primary
    )
    if (show.value) {
        fiveStar { show.value = false }
    }
}

/**
 * The search button: it asks for a title, offering keywords to pick, and hands it to onSearch.
 */
@Composable
fun searchButton(color: Color, keywords: List<String>, onSearch: (String) -> Unit) {
    val show = remember { mutableStateOf(false) }
    Icon(
        Icons.Filled.Search,
        contentDescription = "search",
        modifier = Modifier.size(32.dp).clickable { show.value = true }.padding(4.dp),
        tint = color
    )
    AlertInput(show, "搜索游戏", tags = keywords) { keyword ->
        if (keyword.isNotBlank()) onSearch(keyword)
    }
}
