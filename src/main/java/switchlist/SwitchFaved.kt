/*
 * Draws the favourites overlay while display is true: a title bar over a lazy grid of the view
 * model's stored games, framed by fixed items. Both the back gesture and the bar's button set
 * display to false. Tapping a game writes its oldGameId into the view model's game id state.
 */
package switchlist

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ads2.parseNested
import app.theme.AppTheme
import app.theme.getAppColors
import app.theme.getAppTypography
import app.ui.dialogs.backButton
import com.galdaren.sn.ui.SwitchFilterViewModel

/**
 * The favourite games, three to a row; a tap opens the game's detail.
 */
@Composable
fun SwitchFavedScreen(vm: SwitchFilterViewModel, display: MutableState<Boolean>) {
    // Returning before BackHandler means back presses are only intercepted while the overlay is
    // open.
    if (!display.value) return
    BackHandler { display.value = false }
    // Holds an empty list until the flow first emits, so the grid starts empty.
    val games by vm.items.collectAsState(emptyList())
    // The empty clickable takes taps so they do not fall through to the screen below.
    Column(Modifier.fillMaxSize().background(AppTheme.getAppColors().background).clickable { }) {
        Row(Modifier.fillMaxWidth().background(AppTheme.getAppColors().primary), verticalAlignment = Alignment.CenterVertically) {
            backButton { display.value = false }
            Text(
                "收藏",
                Modifier.weight(1f),
                color = AppTheme.getAppColors().onPrimary,
                textAlign = TextAlign.Center,
                style = AppTheme.getAppTypography().titleMedium
            )
        }
        LazyColumn {
            item(content = SwitchFavedComposables.itemLambda)
            item(content = SwitchFavedComposables.titleLambda)
            // chunked(3) splits, for example, 7 games into rows of 3, 3 and 1, so the last row may
            // be short.
            items(games.chunked(3)) { row ->
                Row(Modifier.padding(6.dp), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    row.forEach { item ->
                        Box(Modifier.weight(1f)) {
                            // Each stored item holds the whole game JSON as text, which is parsed
                            // back here for the card.
                            SwitchListItem(parseNested(item.json), vm) { json ->
                                vm.gameIdState.value = json.optString("oldGameId", "")
                            }
                        }
                    }
                    // Fills a short row with weighted spacers so each card keeps a third of the
                    // width. A row of 1 gets 2 spacers.
                    repeat(3 - row.size) { Spacer(Modifier.weight(1f)) }
                }
            }
            item(content = SwitchFavedComposables.adLambda)
        }
    }
}
