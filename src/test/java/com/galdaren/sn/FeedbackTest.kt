/*
 * Drives the feedback community flow. The title bar's chat button opens a permission explanation,
 * and the grant is simulated through Robolectric's shadows. A WebView then loads the community
 * page and takes system back. Finally the profile form checks the nickname and stores nickname and
 * avatar in AppSession.
 */
package com.galdaren.sn

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import app.feedback2.AppSession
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
class FeedbackTest {
    @get:Rule
    val compose = createAndroidComposeRule<ShopMainActivity>()

    @After
    fun tearDown() = stopKoin()

    /**
     * Depth-first search from the decor view that returns the first WebView found, or null while
     * none is attached yet.
     */
    private fun webView(): WebView? {
        fun find(view: View): WebView? = view as? WebView ?: (view as? ViewGroup)?.let { g ->
            (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) }
        }
        return find(compose.activity.window.decorView)
    }

    @Test
    fun theChatButtonOpensTheCommunityBehindThePermissionGateAndTheProfileIsKept() {
        compose.agreeAndOpenMain()
        // The chat button: the 42 dp round button of the title bar.
        val nodes = compose.onAllNodes(hasClickAction())
        // The button is picked by place and size: the first clickable whose top lies above 100 and
        // whose width is within 40..44. indexOfFirst gives -1 when nothing matches.
        val chat = nodes.fetchSemanticsNodes().indexOfFirst { it.boundsInRoot.top < 100f && it.size.width in 40..44 }
        nodes[chat].performClick()

        compose.waitForText("授予权限")
        compose.onNodeWithText("同意").performClick()
        compose.waitForIdle()
        // Robolectric records the activity's last permission request. The test grants it in the
        // shadow application, then calls the result callback itself, since no system dialog
        // answers it.
        val request = shadowOf(compose.activity).lastRequestedPermission
        assertTrue(request.requestedPermissions.contains(Manifest.permission.READ_MEDIA_IMAGES))
        shadowOf(compose.activity.application).grantPermissions(*request.requestedPermissions)
        compose.activity.onRequestPermissionsResult(
            request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED }
        )
        compose.waitUntil(10_000) { webView() != null }
        // The community page's URL must match exactly, label fragment included.
        assertEquals("https://support.qq.com/products/10086?#label=show", shadowOf(webView()).lastLoadedUrl)
        // With a page behind it, system back steps back in the community instead of leaving it.
        shadowOf(webView()).setCanGoBack(true)
        compose.activity.onBackPressedDispatcher.onBackPressed()
        compose.waitForIdle()
        assertEquals(1, shadowOf(webView()).goBackInvocations)

        compose.onNodeWithText("完善资料").performClick()
        compose.waitForText("选择头像")
        compose.onNode(hasSetTextAction()).performTextInput("我")
        // A one-character nickname keeps submit disabled, and replacing it with a longer one
        // enables it.
        compose.onNodeWithText("提交").assertIsNotEnabled()
        compose.onNode(hasSetTextAction()).performTextReplacement("测试玩家")
        compose.onNodeWithText("提交").assertIsEnabled()
        val avatars = compose.onAllNodes(hasClickAction())
        // An avatar is the first clickable square wider than 100.
        val firstAvatar = avatars.fetchSemanticsNodes().indexOfFirst { it.size.width > 100 && it.size.width == it.size.height }
        avatars[firstAvatar].performClick()
        compose.onNodeWithText("提交").performClick()
        // Submitting runs asynchronously, so the nickname is polled. The first avatar is expected
        // to map to avatars/1.png.
        compose.waitUntil(5_000) { AppSession.current.nickName.get() == "测试玩家" }
        assertEquals("https://support.qq.com/avatars/1.png", AppSession.current.avatar.get())
    }
}
