package com.galdaren.sn

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.galdaren.sn.ui.ShopMainActivity
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@OptIn(ExperimentalFoundationApi::class)
@RunWith(RobolectricTestRunner::class)
class ConsentTest {
    @get:Rule
    val compose = createAndroidComposeRule<ShopMainActivity>()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun agreeingShowsTheMainScreenAndLaterStartsSkipTheConsent() {
        compose.waitUntil(10_000) { compose.onAllNodesWithText("同意并继续").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("同意并继续").performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("新闻").fetchSemanticsNodes().isNotEmpty() }
        compose.activityRule.scenario.recreate()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("新闻").fetchSemanticsNodes().isNotEmpty() }
        assert(compose.onAllNodesWithText("同意并继续").fetchSemanticsNodes().isEmpty())
    }
}
