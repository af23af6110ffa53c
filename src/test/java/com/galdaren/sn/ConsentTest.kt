/*
 * Walks through the consent dialog. Each document link opens its own text in a closable view,
 * agreeing stores doc_private in the prefs, and once the activity is recreated the main screen
 * shows without the dialog.
 */
package com.galdaren.sn

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.privacy.ui.getPrefs
import org.junit.Assert.assertTrue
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
    fun eachLinkOpensItsDocumentAndAgreeingShowsTheMainScreenFromThenOn() {
        compose.waitForText("《用户使用协议》")
        compose.onNodeWithText("《用户使用协议》").performClick()
        compose.waitForText("禁止复制", substring = true)
        compose.onNodeWithContentDescription("close").performClick()
        compose.onNodeWithText("《隐私政策》").performClick()
        // The privacy document shows different text, so the wait is on its close button, and the
        // user agreement's phrase must be gone.
        compose.waitUntil(5_000) { compose.countDescribed("close") > 0 }
        assertTrue(compose.onAllNodesWithText("禁止复制", substring = true).fetchSemanticsNodes().isEmpty())
        compose.onNodeWithContentDescription("close").performClick()
        compose.agreeAndOpenMain()
        assertTrue(getPrefs().getBoolean("doc_private"))
        // recreate rebuilds the activity as on a restart, so the stored flag alone must now skip
        // the dialog.
        compose.activityRule.scenario.recreate()
        compose.waitForText("新闻")
        assertTrue(compose.onAllNodesWithText("同意并继续").fetchSemanticsNodes().isEmpty())
    }
}
