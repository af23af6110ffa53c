package com.galdaren.sn

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import com.galdaren.sn.ui.ShopMainActivity
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@OptIn(ExperimentalFoundationApi::class)
@RunWith(RobolectricTestRunner::class)
class NewsTest {
    @get:Rule
    val compose = createAndroidComposeRule<ShopMainActivity>()

    @After
    fun tearDown() = stopKoin()


    @Test
    fun theNewsListPagesAndAnArticleOpensWithItsText() {
        compose.agreeAndOpenMain()
        compose.onNodeWithText("新闻").performClick()
        compose.waitForText("《宝可梦》销量突破")
        // Twenty articles a page, an ad row after every six: the end of the list loads the rest.
        val list = compose.onAllNodes(hasScrollToIndexAction()).onLast()
        list.performScrollToIndex(23)
        compose.waitUntil(15_000) {
            runCatching { list.performScrollToNode(hasText("《街霸》销量突破")) }.isSuccess
        }

        compose.onNodeWithText("《街霸》销量突破").performClick()
        compose.waitUntil(15_000) { compose.viewTexts().any { it.contains("《街霸》的这次销量突破") } }
        // The article is cut at the comments, which stay out.
        compose.waitForIdle()
        check(compose.viewTexts().none { it.contains("全部评论") })

        compose.activity.onBackPressedDispatcher.onBackPressed()
        compose.waitUntil(10_000) { compose.viewTexts().none { it.contains("《街霸》的这次销量突破") } }
        compose.waitForText("《街霸》销量突破")
    }
}
