package com.galdaren.sn

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import ads.RunLimiter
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
class AdsTest {
    @get:Rule
    val compose = createAndroidComposeRule<ShopMainActivity>()

    @After
    fun tearDown() = stopKoin()

    /** How many interstitials the policy has let through (-1: none). */
    private fun interstitials() = RunLimiter.prefStore.getInt("runThenFreezeCount_SplashAndCpFreezyKey", -1)

    private fun openAndLeaveADetail() {
        compose.onAllNodesWithText("塞尔达传说 王国之泪").onFirst().performClick()
        compose.waitForText("全球比价")
        compose.activity.onBackPressedDispatcher.onBackPressed()
        compose.waitUntil(5_000) { compose.onAllNodesWithText("全球比价").fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun listsCarryAdCardsAndLeavingDetailsGoesThroughTheInterstitialPolicy() {
        compose.agreeAndOpenMain()
        compose.waitForText("塞尔达传说 王国之泪")
        compose.waitUntil(15_000) { compose.viewTexts().contains("Ad") }

        // Each leave counts 3: only the fourth passes the minimum of 10 and reaches the gap check.
        repeat(3) { openAndLeaveADetail() }
        assertEquals(-1, interstitials())
        openAndLeaveADetail()
        compose.waitUntil(5_000) { interstitials() >= 0 }

        compose.onNodeWithText("新闻").performClick()
        compose.waitForText("《宝可梦》销量突破")
        compose.waitUntil(15_000) { compose.viewTexts().contains("Ad") }
    }
}
