package com.galdaren.sn

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.galdaren.sn.ui.ShopMainActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@OptIn(ExperimentalFoundationApi::class)
@RunWith(RobolectricTestRunner::class)
class FavouritesTest {
    @get:Rule
    val compose = createAndroidComposeRule<ShopMainActivity>()

    @After
    fun tearDown() = stopKoin()


    /** The hearts: the small square clickables on the cards, below the toolbar's search icon. */
    private fun hearts(): List<Pair<SemanticsNodeInteraction, Float>> {
        val listTop = compose.onNodeWithContentDescription("search").fetchSemanticsNode().boundsInRoot.bottom
        return compose.onAllNodes(hasClickAction()).fetchSemanticsNodes()
            .filter { it.size.width in 26..40 && it.size.width == it.size.height && it.boundsInRoot.top > listTop }
            .map { node -> compose.onNode(SemanticsMatcher("id ${node.id}") { it.id == node.id }) to node.boundsInRoot.top }
    }

    private fun heart(n: Int) = hearts()[n].first.performClick()

    /** Opens the favourites, checks how often each game shows (the main list's copy included) and closes them. */
    private fun openFavourites(zelda: Int, pokemon: Int) {
        compose.onNodeWithText("收藏").performClick()
        compose.waitUntil(10_000) { compose.count("塞尔达传说 王国之泪") == zelda && compose.count("宝可梦 朱") == pokemon }
        compose.onNodeWithContentDescription("back").performClick()
        compose.waitUntil(5_000) { compose.count("宝可梦 朱") == 1 }
        settle()
    }

    /** Lets the images and ads of the list arrive, so that the cards stand where they stay. */
    private fun settle() = repeat(30) { compose.waitForIdle(); Thread.sleep(100) }

    /** The names of the stored games, once the main thread has done its queued work. */
    private fun stored(): List<String> = compose.waitForIdle().let { runBlocking {
        mainViewModel().items.first().map { JSONObject(it.json).getString("name") }
    } }

    @Test
    fun heartedGamesAreStoredListedKeptAndRemoved() {
        compose.agreeAndOpenMain()
        compose.waitForText("塞尔达传说 王国之泪")
        heart(0)
        heart(1)
        compose.waitUntil(5_000) { stored().size == 2 }
        openFavourites(zelda = 2, pokemon = 2)

        // After a restart the games are still stored and listed, and Zelda's heart still filled:
        // tapping it removes the game.
        compose.activityRule.scenario.recreate()
        compose.waitForText("塞尔达传说 王国之泪")
        settle()
        assertEquals(2, stored().size)
        heart(0)
        compose.waitUntil(10_000) { stored() == listOf("宝可梦 朱") }
        openFavourites(zelda = 1, pokemon = 2)

        // Added back, it stays.
        heart(0)
        compose.waitUntil(5_000) { stored().size == 2 }
        settle()
        assertEquals(setOf("宝可梦 朱", "塞尔达传说 王国之泪"), stored().toSet())
    }
}
