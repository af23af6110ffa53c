package com.galdaren.sn

import android.content.Intent
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.galdaren.sn.ui.ShopMainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@OptIn(ExperimentalFoundationApi::class)
@RunWith(RobolectricTestRunner::class)
class SearchTest {
    @get:Rule
    val compose = createAndroidComposeRule<ShopMainActivity>()

    @After
    fun tearDown() = stopKoin()


    @Test
    fun aHotKeywordFindsItsGameAnUnknownTitleNothingAndFiveStarsOpenTheStore() {
        compose.agreeAndOpenMain()
        compose.waitForText("塞尔达传说 王国之泪")
        // The search dialog's text field takes focus in Robolectric's window and lays out without
        // end there, so the test hands the titles on as the dialog does.
        val vm = mainViewModel()
        compose.runOnUiThread { vm.search("马里奥") }
        compose.waitForText("超级马力欧兄弟 惊奇")
        assertTrue(compose.shows("马里奥"))

        compose.onNodeWithContentDescription("back").performClick()
        compose.waitUntil(5_000) { !compose.shows("马里奥") }
        compose.runOnUiThread { vm.search("Hollow") }
        compose.waitForText("空洞骑士")
        compose.onNodeWithContentDescription("back").performClick()

        // The search list covers the main list, whose prices stay in the tree.
        val mainPrices = compose.onAllNodesWithText("¥", substring = true).fetchSemanticsNodes().size
        compose.runOnUiThread { vm.search("没有这个游戏") }
        compose.waitForText("没有这个游戏")
        Thread.sleep(1_000)
        compose.waitForIdle()
        assertEquals(mainPrices, compose.onAllNodesWithText("¥", substring = true).fetchSemanticsNodes().size)

        compose.onNodeWithContentDescription("rate").performClick()
        compose.onNodeWithContentDescription("5").performClick()
        compose.onNodeWithText("去评分").performClick()
        val intent = shadowOf(compose.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("market://details?id=com.galdaren.sn", intent.dataString)
    }
}
