/*
 * Lays out the main screen: a title bar above the filterable game list, with three overlays
 * stacked over it in one Box. One view model is shared by the list and every overlay, and the
 * favourites overlay opens through a saveable flag that the title bar sets. The overlays come
 * after the Column, so each one draws above the list and bar when it shows.
 */
package switchlist

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import ads.ChannelInfo
import app.navigation.AppNavigator
import app.privacy.ui.PersonalizedRecommendationsButton
import app.privacy.ui.PrivacyScreens
import app.theme.AppTheme
import app.theme.getAppColors
import app.theme.getAppTypography
import app.ui.spacerWeightRow
import com.galdaren.sn.ui.SwitchDetailScreen
import com.galdaren.sn.ui.SwitchFilterViewModel

/**
 * The main screen: the game browser under a title bar with the news, favourites, feedback and
 * settings entries; the search, the favourites and a game's detail open over it.
 */
@Composable
fun GameDemo() {
    // viewModel() returns the instance scoped to the current ViewModelStoreOwner, so every child
    // here reads and writes the same filter, items and game id state.
    val vm: SwitchFilterViewModel = viewModel()
    // Kept across configuration changes. SwitchFavedScreen reads it to decide whether to draw and
    // writes false to close itself.
    val faved = rememberSaveable { mutableStateOf(false) }
    Box(Modifier.fillMaxSize()) {
        Column(Modifier.fillMaxSize()) {
            Row(
                Modifier.fillMaxWidth().background(AppTheme.getAppColors().primary).padding(6.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(ChannelInfo.appName, color = AppTheme.getAppColors().onPrimary, style = AppTheme.getAppTypography().titleMedium)
                spacerWeightRow()
                Text("新闻", Modifier.clickable { AppNavigator.navigate("NS_NEWS") }.padding(6.dp), color = AppTheme.getAppColors().onPrimary)
                // Only opens the favourites overlay. Closing is left to that overlay.
                Text("收藏", Modifier.clickable { faved.value = true }.padding(6.dp), color = AppTheme.getAppColors().onPrimary)
                Box(Modifier.clickable { AppNavigator.navigate(PrivacyScreens.FEEDBACK) }) {
                    ShopMainComposables.chatIconComposable()
                }
                PersonalizedRecommendationsButton(AppTheme.getAppColors().onPrimary) {}
            }
            // weight(1f) gives the list all the height left under the title bar.
            Box(Modifier.weight(1f)) {
                SwitchFilterScreen(vm)
            }
        }
        SwitchSearchScreen(vm)
        SwitchFavedScreen(vm, faved)
        // Gets the game id state that card taps in the list, the favourites and the tag list write
        // each tapped game's oldGameId into.
        SwitchDetailScreen(vm.gameIdState)
    }
}
