/*
 * Opens a game's detail page from the main list, checks its price grid, description and video
 * rows, then checks that back closes the page.
 */
package com.galdaren.sn

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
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
class GameDetailTest {
    @get:Rule
    val compose = createAndroidComposeRule<ShopMainActivity>()

    @After
    fun tearDown() = stopKoin()


    @Test
    fun aGameShowsItsPricesDescriptionAndVideosUntilBack() {
        compose.agreeAndOpenMain()
        compose.waitForText("塞尔达传说 王国之泪")
        compose.onAllNodesWithText("塞尔达传说 王国之泪").onFirst().performClick()
        compose.waitForText("全球比价")
        // Ten countries, five to a row; the lowest price carries its mark.
        compose.waitForText("波兰")
        // The lowest-price mark and the Hong Kong dollar price are matched by substring, as both
        // are part of longer texts.
        assertTrue(compose.shows("史低", substring = true))
        assertTrue(compose.shows("HK$", substring = true))
        // The last scrollable node is taken as the detail's list. Scrolling to 5, 6 and then 9
        // composes rows that a lazy list leaves out until they come near the view.
        compose.onAllNodes(hasScrollToIndexAction()).onLast().performScrollToIndex(5)
        compose.waitForText("林克与塞尔达公主", substring = true)
        compose.onAllNodes(hasScrollToIndexAction()).onLast().performScrollToIndex(6)
        compose.waitForText("王国之泪 神庙全收集")
        // Its description holds a Windows path, whose backslash-u is no escape.
        compose.onAllNodes(hasScrollToIndexAction()).onLast().performScrollToIndex(9)
        compose.waitForText("王国之泪 存档备份")

        compose.activity.onBackPressedDispatcher.onBackPressed()
        // Matching by substring means the page counts as gone only when no text containing the
        // heading is left.
        compose.waitUntil(5_000) { !compose.shows("全球比价", substring = true) }
    }
}
