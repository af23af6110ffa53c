/*
 * Checks the first-start consent dialog's refuse button: tapping it finishes the activity and
 * leaves the stored agreement unset, as isDocPrivateAgreed reads it back.
 */
package com.galdaren.sn

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.privacy.ui.isDocPrivateAgreed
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
class ConsentRefuseTest {
    @get:Rule
    val compose = createAndroidComposeRule<ShopMainActivity>()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun refusingClosesTheAppWithoutAgreeing() {
        compose.waitForText("不同意并退出应用")
        compose.onNodeWithText("不同意并退出应用").performClick()
        // isFinishing is read right after the click, so the refusal has to call finish within the
        // click handling itself.
        assertTrue(compose.activity.isFinishing)
        assertFalse(isDocPrivateAgreed())
    }
}
