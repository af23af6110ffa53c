package com.galdaren.sn

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import com.galdaren.sn.ui.ShopMainActivity
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavHostController
import ads.RunLimiter
import app.navigation.AppNavigator
import com.galdaren.sn.ui.SwitchFilterViewModel

/** How many nodes show text. */
fun AndroidComposeTestRule<*, *>.count(text: String, substring: Boolean = false) =
    onAllNodesWithText(text, substring).fetchSemanticsNodes().size

/** How many nodes carry a content description. */
fun AndroidComposeTestRule<*, *>.countDescribed(description: String) =
    onAllNodesWithContentDescription(description).fetchSemanticsNodes().size

fun AndroidComposeTestRule<*, *>.shows(text: String, substring: Boolean = false) = count(text, substring) > 0

/** Waits until a node shows text. */
fun AndroidComposeTestRule<*, *>.waitForText(text: String, substring: Boolean = false, timeoutMillis: Long = 15_000) =
    waitUntil(timeoutMillis) { shows(text, substring) }

/** Agrees to the consent of the first start and waits for the main screen. */
fun AndroidComposeTestRule<*, *>.agreeAndOpenMain() {
    waitForText("同意并继续")
    onNodeWithText("同意并继续").performClick()
    waitForText("新闻")
}

/** How many interstitials the policy has let through (-1: none). */
fun interstitials() = RunLimiter.prefStore.getInt("runThenFreezeCount_SplashAndCpFreezyKey", -1)

/** Opens a game's detail from the list and leaves it, which goes through the interstitial policy. */
@OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
fun AndroidComposeTestRule<*, ShopMainActivity>.openAndLeaveADetail() {
    onAllNodesWithText("塞尔达传说 王国之泪").onFirst().performClick()
    waitForText("全球比价")
    activity.onBackPressedDispatcher.onBackPressed()
    waitUntil(5_000) { count("全球比价") == 0 }
}

/** The main screen's view model, as its route holds it. */
fun mainViewModel(): SwitchFilterViewModel {
    val field = AppNavigator::class.java.getDeclaredField("navController").apply { isAccessible = true }
    val controller = field.get(null) as NavHostController
    return ViewModelProvider(controller.getBackStackEntry("app_main_route"))[SwitchFilterViewModel::class.java]
}

/** The texts of the activity's TextViews, such as those that show HTML. */
@OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
fun AndroidComposeTestRule<*, ShopMainActivity>.viewTexts(): List<String> {
    val texts = ArrayList<String>()
    fun walk(view: View) {
        if (view is TextView) texts.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
    }
    walk(activity.window.decorView)
    return texts
}
