package com.galdaren.sn

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import ads.AdManager
import ads.PreferencesMgr
import app.privacy.ui.getPrefs
import com.galdaren.sn.ui.ShopMainActivity
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@OptIn(ExperimentalFoundationApi::class)
@RunWith(RobolectricTestRunner::class)
// A text field in a dialog window lays out without end under a width and height qualifier.
@Config(qualifiers = "port")
class SettingsTest {
    @get:Rule
    val compose = createAndroidComposeRule<ShopMainActivity>()

    @After
    fun tearDown() = stopKoin()

    /** The settings button: the right-most clickable of the title bar. */
    private fun openSettings() {
        val nodes = compose.onAllNodes(hasClickAction())
        val index = nodes.fetchSemanticsNodes().withIndex()
            .filter { it.value.boundsInRoot.top < 100f }.maxBy { it.value.boundsInRoot.right }.index
        nodes[index].performClick()
        compose.waitForText("个性化内容")
    }

    @Test
    fun thePersonalisedSwitchIsStoredAndTheFeedbackFormThanks() {
        compose.agreeAndOpenMain()
        openSettings()
        assertTrue(PreferencesMgr.getPersonalEnabled(getPrefs()))
        compose.onNode(isToggleable()).performClick()
        compose.waitForIdle()
        assertFalse(getPrefs().getBoolean("personal_enable", true))
        assertFalse(AdManager.isPersonalEnabled)

        compose.onNodeWithText("客服反馈").performClick()
        compose.onNode(hasSetTextAction()).performTextInput("希望加入更多国家的价格")
        compose.onNodeWithText("提交").performClick()
        compose.waitForText("感谢您的反馈")
        compose.onAllNodesWithContentDescription("close").onLast().performClick()
        compose.waitUntil(5_000) { !compose.shows("感谢您的反馈") && !compose.shows("提交") }

        // Closed and opened again, the settings show the stored choice.
        compose.onNodeWithContentDescription("close").performClick()
        compose.waitUntil(5_000) { !compose.shows("个性化内容") }
        openSettings()
        compose.onNode(isToggleable()).assertIsOff()
    }
}
