package com.galdaren.sn

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.navigation.AppNavigator
import app.privacy.ui.PrivacyScreens
import com.galdaren.sn.ui.ShopMainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@OptIn(ExperimentalFoundationApi::class)
@RunWith(RobolectricTestRunner::class)
class ImageViewerTest {
    @get:Rule
    val compose = createAndroidComposeRule<ShopMainActivity>()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun aPictureOpensInTheViewerAndALocalPictureIsSharedAndDeleted() {
        compose.agreeAndOpenMain()
        compose.waitForText("塞尔达传说 王国之泪")
        compose.runOnUiThread {
            AppNavigator.navigate(PrivacyScreens.route(PrivacyScreens.IMAGE, "https://switch.jumpvg.com/img/1-1.png"))
        }
        compose.waitUntil(10_000) { compose.countDescribed("close") == 1 }
        compose.onNodeWithContentDescription("close").performClick()
        compose.waitUntil(10_000) { compose.countDescribed("close") == 0 }

        val file = File(compose.activity.filesDir, "shot.png").apply { writeBytes(ByteArray(16)) }
        compose.runOnUiThread { AppNavigator.navigate(PrivacyScreens.route(PrivacyScreens.LOCAL_IMAGE, file.path)) }
        compose.waitForText("分享作品")
        compose.onNodeWithText("分享作品").performClick()
        val share = shadowOf(compose.activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        val uri = share.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("content", uri.scheme)
        assertEquals("com.galdaren.sn.mandiprovider", uri.authority)
        compose.onNodeWithText("删除").performClick()
        compose.waitForText("塞尔达传说 王国之泪")
        assertFalse(file.exists())
        assertTrue(compose.onAllNodesWithText("分享作品").fetchSemanticsNodes().isEmpty())
    }
}
