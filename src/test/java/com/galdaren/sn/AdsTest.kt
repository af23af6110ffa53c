/*
 * With ads on, checks that list screens gain ad cards, found as the text "Ad" in plain TextViews,
 * and that leaving a detail feeds the interstitial policy whose count RunLimiter stores.
 */
package com.galdaren.sn

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.ui.test.junit4.createAndroidComposeRule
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
class AdsTest {
    @get:Rule
    val compose = createAndroidComposeRule<ShopMainActivity>()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun listsCarryAdCardsAndLeavingDetailsGoesThroughTheInterstitialPolicy() {
        compose.agreeAndOpenMain()
        compose.waitForText("塞尔达传说 王国之泪")
        // Ad cards arrive after the list itself, hence the longer 15 s wait.
        compose.waitUntil(15_000) { compose.viewTexts().contains("Ad") }

        // Each leave counts 3: only the fourth passes the minimum of 10 and reaches the gap check.
        repeat(3) { compose.openAndLeaveADetail() }
        assertEquals(-1, interstitials())
        compose.openAndLeaveADetail()
        // Once an interstitial is let through, the stored count is 0 or more.
        compose.waitUntil(5_000) { interstitials() >= 0 }

        // The news tab's list is checked for ad cards too.
        compose.onNodeWithText("新闻").performClick()
        compose.waitForText("《宝可梦》销量突破")
        compose.waitUntil(15_000) { compose.viewTexts().contains("Ad") }
    }
}
