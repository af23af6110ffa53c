/*
 * Builds a filtered game-list screen with Compose: a tab row of types, a collapsing toolbar with
 * filter groups, quick tags and search, and a paged list for the chosen type. Choosing a tab sets
 * the view model's selected type and reloads, and the body list is keyed on vm.listUrl() so it
 * rebuilds when the URL changes. A quick tag writes its "url@@title" value into tagListState,
 * which opens SwitchByCounty over everything else. Clearing that state, by the back button or the
 * system back gesture, closes the overlay. Both lists page through SwitchApiClient in steps of ten
 * and copy each item's "oldGameId" into vm.gameIdState.
 */
package switchlist

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.AppTheme
import app.theme.getAppColors
import app.theme.getAppTypography
import app.ui.dialogs.backButton
import app.ui.dialogs.btnFiveStar
import app.ui.dialogs.searchButton
import app.ui.middleButton
import app.ui.appTextButton
import app.ui.spacerFix
import app.ui.spacerWeightRow
import app.switchfilter.groupSelectedButton
import app.switchfilter.SwitchApiClient
import app.ads2.optString
import com.galdaren.sn.ui.SwitchFilterViewModel
import me.onebone.toolbar.CollapsingToolbarScaffold
import me.onebone.toolbar.ScrollStrategy
import me.onebone.toolbar.rememberCollapsingToolbarScaffoldState

/**
 * Full-screen list for one tag. [tagListState] holds "url@@title"; a blank value hides the screen.
 */
@Composable
fun SwitchByCounty(vm: SwitchFilterViewModel, tagListState: MutableState<String>) {
    // The early return also skips the BackHandler below, so system back is only taken over while
    // this screen is shown.
    if (tagListState.value.isBlank()) return
    // Blanking the value hides the screen on the next composition through the check above.
    BackHandler { tagListState.value = "" }
    // Saved across configuration changes. Its value keys the list below, so a new value loads it
    // anew.
    val refresh = rememberSaveable { mutableStateOf("") }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.getAppColors().background)
            // swallows clicks so they don't reach the screen below
            .clickable { }
    ) {
        Row(modifier = Modifier.background(AppTheme.getAppColors().primary)) {
            backButton { tagListState.value = "" }
            // The value must contain "@@", because index 1 needs a second part after the split.
            Text(
                text = tagListState.value.split("@@")[1],
                modifier = Modifier.weight(1f).align(Alignment.CenterVertically),
                color = AppTheme.getAppColors().onPrimary,
                textAlign = TextAlign.Center,
                style = AppTheme.getAppTypography().titleMedium
            )
            Box(modifier = Modifier.padding(2.dp)) {
                btnFiveStar(42, true, null)
            }
        }
        // Writing the group's string form into refresh makes the keyed list below load anew with
        // the new filter.
        groupSelectedButton(vm.filter.countyGroup) {
            refresh.value = vm.filter.countyGroup.toString()
        }
        // keyed on refresh, so a new filter loads a new list
        key(refresh.value) {
            // Items write their "oldGameId" into vm.gameIdState, or "" when it is absent. The
            // loader keeps the URL part before "@@", adds an offset of page times ten and then the
            // county group's string form, so page 2 gives "&offset=20" followed by that group. The
            // loader's second argument is not used.
            SwitchListScreen(vm, { json ->
                vm.gameIdState.value = optString(json, "oldGameId", "")
            }, loader = { page, _ ->
                val url = tagListState.value.split("@@").first() + "&offset=" + page * 10 + vm.filter.countyGroup
                SwitchApiClient().fetchPage(page, url)
            })
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SwitchFilterScreen(vm: SwitchFilterViewModel) {
    // Index of the chosen tab, saved so the highlight survives configuration changes.
    val selectedTab = rememberSaveable { mutableStateOf(0) }
    val tabRowHeight = 38.dp
    // Holds "url@@title" for the open quick-tag list. It stays blank while no list is open.
    val tagListState = rememberSaveable { mutableStateOf("") }
    Box {
        // The top padding leaves room for the TabRow, which the Box draws afterwards in that gap.
        // EnterAlways brings the toolbar back on any upward scroll.
        CollapsingToolbarScaffold(
            modifier = Modifier.padding(top = tabRowHeight),
            state = rememberCollapsingToolbarScaffoldState(),
            scrollStrategy = ScrollStrategy.EnterAlways,
            toolbar = {
                Column(
                    modifier = Modifier
                        .padding(start = 6.dp, top = 6.dp, end = 6.dp, bottom = 0.dp)
                        .background(
                            AppTheme.getAppColors().onBackground.copy(alpha = 0.06f),
                            RoundedCornerShape(3.dp)
                        )
                ) {
                    // The filter groups only make sense once a tab has chosen a type. Either
                    // group's change reloads the view model's data.
                    if (!vm.selectedType.value.isBlank()) {
                        groupSelectedButton(vm.filter.primaryGroup, leading = {
                            Text(text = vm.selectedType.value)
                        }) { vm.reload() }
                        groupSelectedButton(vm.filter.secondaryGroup, trailing = {
                            Text(text = vm.selectedType.value)
                        }) { vm.reload() }
                    }
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // Each quick tag shows its key. Its value is the "url@@title" string that
                        // opens SwitchByCounty.
                        for (entry in vm.filter.quickTags.entries) {
                            spacerFix(3)
                            appTextButton(entry.key) { tagListState.value = entry.value }
                        }
                        // A chosen keyword is passed straight to vm.search.
                        searchButton(
                            color = AppTheme.getAppColors().primary,
                            keywords = listOf(
                                "\u585e\u5c14\u8fbe", "\u5b9d\u53ef\u68a6", "\u9a6c\u91cc\u5965",
                                "\u8352\u91ce", "\u602a\u7269\u730e\u4eba", "\u523a\u5ba2\u4fe1\u6761",
                                "\u5f02\u5ea6\u4e4b\u5203", "\u706b\u5f71\u5fcd\u8005", "\u751f\u5316\u5371\u673a",
                                "\u55b7\u5c04\u6218\u58eb", "\u5821\u5792\u4e4b\u591c", "\u516b\u65b9\u65c5\u4eba",
                                "\u661f\u9732\u8c37", "\u8d5b\u8f66", "\u6697\u9ed1", "\u9003\u751f", "\u4e0a\u53e4",
                                "\u8282\u594f", "\u9ad8\u8fbe", "\u8857\u9738", "\u62f3\u7687"
                            )
                        ) { keyword -> vm.search(keyword) }
                        spacerWeightRow()
                        // substringAfter returns the whole string when "@@" is missing, so this
                        // shows the open tag's title, or nothing while none is open. Its click
                        // does nothing.
                        middleButton(tagListState.value.substringAfter("@@")) {}
                    }
                    spacerFix(3)
                }
            },
            body = {
                if (!vm.selectedType.value.isBlank()) {
                    // keyed on the list URL, so a new type or filter loads a new list
                    key(vm.listUrl()) { Column {
                        spacerFix(6)
                        // Same paging as the county list: page 3 requests vm.listUrl() plus
                        // "&offset=30". No further filter is appended here.
                        SwitchListScreen(vm, { json ->
                            vm.gameIdState.value = optString(json, "oldGameId", "")
                        }, loader = { page, _ ->
                            SwitchApiClient().fetchPage(page, vm.listUrl() + "&offset=" + page * 10)
                        })
                    } }
                }
            }
        )
        // Drawn after the scaffold, so it sits on top of it in the padded strip.
        TabRow(
            selectedTabIndex = selectedTab.value,
            modifier = Modifier
                .height(tabRowHeight)
                .padding(start = 2.dp, end = 2.dp),
            containerColor = AppTheme.getAppColors().onPrimary,
            contentColor = AppTheme.getAppColors().primary,
            divider = {}
        ) {
            // The tabs come from the keys of the type options, in map order. A click stores both
            // the index and the type string, then reloads.
            vm.filter.type.options.keys.forEachIndexed { index, type ->
                Tab(
                    selected = selectedTab.value == index,
                    onClick = {
                        selectedTab.value = index
                        vm.selectedType.value = type
                        vm.reload()
                    },
                    modifier = Modifier,
                    selectedContentColor = AppTheme.getAppColors().primary,
                    unselectedContentColor = AppTheme.getAppColors().onBackground.copy(alpha = 0.6f)
                ) {
                    Text(text = type)
                }
            }
        }
        // Drawn last in the Box so that, when open, it covers the tabs and toolbar. It returns at
        // once while tagListState is blank.
        SwitchByCounty(vm, tagListState)
    }
}
