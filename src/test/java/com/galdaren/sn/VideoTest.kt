package com.galdaren.sn

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.VideoView
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import app.navigation.AppNavigator
import app.privacy.ui.PrivacyScreens
import com.galdaren.sn.ui.ShopMainActivity
import com.lanmetec.ui.componets.webview.JSWebView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@OptIn(ExperimentalFoundationApi::class)
@RunWith(RobolectricTestRunner::class)
class VideoTest {
    @get:Rule
    val compose = createAndroidComposeRule<ShopMainActivity>()

    @After
    fun tearDown() = stopKoin()

    /** The address a VideoView was given (with its request headers, which the shadow does not record). */
    private fun VideoView.uri(): String? = VideoView::class.java.getDeclaredField("mUri").apply { isAccessible = true }.get(this)?.toString()

    private fun views(view: View = compose.activity.window.decorView): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private inline fun <reified T : View> find(): T? = views().filterIsInstance<T>().firstOrNull()

    @Test
    fun aRelatedVideoIsFoundOnItsPageAndPlayedAndTheVideoListPages() {
        compose.agreeAndOpenMain()
        compose.waitForText("塞尔达传说 王国之泪")
        compose.onAllNodesWithText("塞尔达传说 王国之泪").onFirst().performClick()
        compose.waitForText("波兰")
        compose.onAllNodes(hasScrollToIndexAction()).onLast().performScrollToIndex(5)
        compose.waitForText("林克与塞尔达公主", substring = true)
        compose.onAllNodes(hasScrollToIndexAction()).onLast().performScrollToIndex(6)
        compose.waitForText("王国之泪 神庙全收集")
        compose.onNodeWithText("王国之泪 神庙全收集").performClick()

        // The page loads in a hidden WebView; Robolectric's loads nothing, so its client is told
        // of the page's resources as a browser would: the video file is the one the spider accepts.
        compose.waitUntil(10_000) { find<JSWebView>() != null }
        val web = find<JSWebView>()!!
        assertEquals("http://www.bilibili.com/video/BV1zelda0002", shadowOf(web).lastLoadedUrl)
        val client = shadowOf(web).webViewClient
        client.onLoadResource(web, "https://search.bilibili.com/img/BV1zelda0002.png")
        client.onLoadResource(web, "https://search.bilibili.com/video/BV1zelda0002.mp4?e=1")
        compose.waitUntil(10_000) { find<VideoView>() != null }
        assertEquals("https://search.bilibili.com/video/BV1zelda0002.mp4?e=1", find<VideoView>()!!.uri())
        // More videos of the same game below the player.
        compose.waitForText("塞尔达传说 王国之泪 全流程攻略 第一期")

        compose.runOnUiThread { AppNavigator.navigate(PrivacyScreens.route(PrivacyScreens.MEDIA_LIST, "塞尔达传说")) }
        compose.waitForText("视频列表")
        compose.waitForText("塞尔达传说 王国之泪 实况 第1集")
        // Ten videos a page: the end of the grid loads the next page.
        val grid = compose.onAllNodes(hasScrollToIndexAction()).onLast()
        grid.performScrollToIndex(5)
        compose.waitUntil(15_000) { runCatching { grid.performScrollToNode(hasText("塞尔达传说 王国之泪 实况 第15集")) }.isSuccess }
        grid.performScrollToIndex(0)
        compose.onNodeWithText("王国之泪 究极手玩法合集").performClick()
        compose.waitUntil(10_000) { find<JSWebView>()?.let { shadowOf(it).lastLoadedUrl } == "https://player.youku.com/embed/XNjAx0003" }
        val page = find<JSWebView>()!!
        shadowOf(page).webViewClient.onLoadResource(page, "https://player.youku.com/video/XNjAx0003.mp4?sid=1")
        compose.waitUntil(10_000) { find<VideoView>()?.uri() == "https://player.youku.com/video/XNjAx0003.mp4?sid=1" }
        // More videos of the same search below the player, in place of the list.
        compose.waitUntil(10_000) { !compose.shows("视频列表") }
        compose.waitForText("塞尔达传说 王国之泪 实况 第1集")
    }

    @Test
    fun aPdfThatAPageHandsOnIsSavedAndOpened() {
        lateinit var web: JSWebView
        compose.runOnUiThread { web = JSWebView(compose.activity).apply { setup(compose.activity) } }
        val bridge = shadowOf(web).getJavascriptInterface("androidInterface") as JSWebView.PdfDownloadBridge
        // The page's blob is read by a script that hands its data back to the bridge.
        bridge.download_pdf_file("blob:https://support.qq.com/1", "manual", "")
        compose.waitUntil(5_000) { shadowOf(web).lastLoadedUrl?.contains("xhr.open('GET', 'blob:https://support.qq.com/1'") == true }
        bridge.getBase64FromBlobData("data:application/pdf;base64,JVBERi0xLjQK")
        val view = shadowOf(compose.activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("com.galdaren.sn.mandiprovider", view.data?.authority)
    }
}
