/*
 * Browses the main game list: the first page's prices, loading the next page at the end of the
 * list, switching type tabs, and narrowing the list with a genre filter.
 */
package com.galdaren.sn

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import com.galdaren.sn.ui.ShopMainActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@OptIn(ExperimentalFoundationApi::class)
@RunWith(RobolectricTestRunner::class)
class GameBrowserTest {
    @get:Rule
    val compose = createAndroidComposeRule<ShopMainActivity>()

    @After
    fun tearDown() = stopKoin()


    @Test
    fun listsGamesPageByPageAndByTabAndFilter() {
        compose.agreeAndOpenMain()
        compose.waitForText("塞尔达传说 王国之泪")
        assertTrue(compose.shows("¥349.00"))
        // The first page holds ten of the thirteen top games; the end of the list loads the rest.
        assertTrue(!compose.shows("方块消消乐"))
        // Scrolling the scrollable list to index 3 reaches the end of the first page, which makes
        // the rest load.
        compose.onNode(hasScrollToIndexAction()).performScrollToIndex(3)
        compose.waitForText("方块消消乐")

        // The upcoming tab replaces the list, so the top game is gone and a preorder mark shows.
        compose.onNodeWithText("即将推出").performClick()
        compose.waitForText("银河冒险者")
        assertTrue(!compose.shows("塞尔达传说 王国之泪"))
        assertTrue(compose.shows("可预购"))

        compose.onNodeWithText("高分大作").performClick()
        compose.waitForText("塞尔达传说 王国之泪")
        compose.onNodeWithText("格斗").performClick()
        compose.waitForText("街霸6")
        // After the genre filter, the old items may stay briefly, hence polling until the top game
        // has gone.
        compose.waitUntil(5_000) { !compose.shows("塞尔达传说 王国之泪") }
        assertTrue(compose.shows("拳皇15"))
    }
}
