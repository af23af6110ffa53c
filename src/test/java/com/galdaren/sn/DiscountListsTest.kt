/*
 * Checks the lowest-price and latest-discount lists opened from the main screen, and that a
 * country chosen in one list carries over to the next. Lists open as overlays, so the test counts
 * matching nodes against a baseline taken on the main list instead of testing for presence.
 */
package com.galdaren.sn

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.galdaren.sn.ui.ShopMainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@OptIn(ExperimentalFoundationApi::class)
@RunWith(RobolectricTestRunner::class)
class DiscountListsTest {
    @get:Rule
    val compose = createAndroidComposeRule<ShopMainActivity>()

    @After
    fun tearDown() = stopKoin()


    @Test
    fun lowestPricesLatestDiscountsAndOneCountry() {
        compose.agreeAndOpenMain()
        compose.waitForText("塞尔达传说 王国之泪")
        // Games behind the list overlay stay in the tree: each list adds its own games on top.
        val zelda = compose.count("塞尔达传说 王国之泪")
        val octopath = compose.count("八方旅人2")
        val stardew = compose.count("星露谷物语")

        compose.onNodeWithText("史低").performClick()
        // The lowest-price list adds one more copy of the top game, while the second game's count
        // stays the same, so that game is not in this list.
        compose.waitUntil(10_000) { compose.count("塞尔达传说 王国之泪") == zelda + 1 }
        assertEquals(octopath, compose.count("八方旅人2"))

        compose.onNodeWithText("美国").performClick()
        // After switching country, the top game drops out of the overlay and another game reaches
        // two nodes.
        compose.waitUntil(10_000) { compose.count("塞尔达传说 王国之泪") == zelda }
        compose.waitUntil(10_000) { compose.count("超级马力欧兄弟 惊奇") == 2 }

        compose.onNodeWithContentDescription("back").performClick()
        // The country chosen stays with the next list.
        compose.onNodeWithText("最新折扣").performClick()
        // The latest-discount list adds a copy of the third game but still leaves the second game
        // out.
        compose.waitUntil(10_000) { compose.count("星露谷物语") == stardew + 1 }
        assertEquals(octopath, compose.count("八方旅人2"))
    }
}
