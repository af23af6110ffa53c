package com.galdaren.sn

import android.content.Intent
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.galdaren.sn.ui.ShopMainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@OptIn(ExperimentalFoundationApi::class)
@RunWith(RobolectricTestRunner::class)
// A text field in a dialog window lays out without end under a width and height qualifier.
@Config(qualifiers = "port")
class SearchTest {
    @get:Rule
    val compose = createAndroidComposeRule<ShopMainActivity>()

    @After
    fun tearDown() = stopKoin()

    /** Types a title into the search dialog, a piece at a time, and confirms it. */
    private fun search(vararg typed: String) {
        compose.onNodeWithContentDescription("search").performClick()
        typed.filter { it.isNotEmpty() }.forEach { compose.onNode(hasSetTextAction()).performTextInput(it) }
        compose.onNodeWithText("OK").performClick()
        compose.waitUntil(5_000) { !compose.shows("搜索游戏") }
    }

    private fun back() {
        compose.onNodeWithContentDescription("back").performClick()
        compose.waitUntil(5_000) { compose.countDescribed("back") == 0 }
    }

    @Test
    fun aTypedTitleAndAHotKeywordFindTheirGamesAndFiveStarsOpenTheStore() {
        compose.agreeAndOpenMain()
        compose.waitForText("塞尔达传说 王国之泪")
        // Neither game is on the main list's first page.
        assertEquals(0, compose.count("火焰纹章 Engage") + compose.count("拳皇15"))
        // The space typed between two words stays: the title bar and the game both show it.
        search("火焰纹章 ", "Engage")
        compose.waitUntil(15_000) { compose.count("火焰纹章 Engage") == 2 }
        back()

        compose.onNodeWithContentDescription("search").performClick()
        compose.onNodeWithText("拳皇").performClick()
        compose.waitForText("拳皇15")
        back()

        search("")
        assertEquals(0, compose.countDescribed("back"))

        val prices = compose.count("¥", substring = true)
        search("没有这个游戏")
        compose.waitForText("没有这个游戏")
        Thread.sleep(1_000)
        compose.waitForIdle()
        assertEquals(prices, compose.count("¥", substring = true))

        compose.onNodeWithContentDescription("rate").performClick()
        compose.onNodeWithContentDescription("5").performClick()
        compose.onNodeWithText("去评分").performClick()
        val intent = shadowOf(compose.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("market://details?id=com.galdaren.sn", intent.dataString)
    }
}
