package com.galdaren.sn

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.isToggleable
import app.navigation.AppNavigator
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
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

@OptIn(ExperimentalFoundationApi::class)
@RunWith(RobolectricTestRunner::class)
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
    fun thePersonalisedSwitchIsStoredAndTheFeedbackEntryOpensTheCommunity() {
        compose.agreeAndOpenMain()
        openSettings()
        assertTrue(PreferencesMgr.getPersonalEnabled(getPrefs()))
        compose.onNode(isToggleable()).performClick()
        compose.waitForIdle()
        assertFalse(getPrefs().getBoolean("personal_enable", true))
        assertFalse(AdManager.isPersonalEnabled)
        compose.onNodeWithText("客服反馈").performClick()
        compose.waitUntil(15_000) { compose.onAllNodesWithText("新闻").fetchSemanticsNodes().isEmpty() }
        assertTrue(compose.onAllNodesWithText("个性化内容").fetchSemanticsNodes().isEmpty())
        // Back on the main screen the settings show the stored choice.
        compose.runOnUiThread { AppNavigator.navigateBack() }
        compose.waitForText("新闻")
        openSettings()
        compose.onNode(isToggleable()).assertIsOff()
    }
}
