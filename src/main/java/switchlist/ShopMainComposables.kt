/*
 * Holds the composable lambdas for the shop's main screen: a chat button, two ad slots and a
 * navigation host. The ad slots render only while AdEnableManager reports ads as enabled. The host
 * composable registers those two slots as the manager's primary and secondary policies. It then
 * creates a nav controller, hands it to AppNavigator, and builds a graph starting at
 * app_main_route that also holds the privacy routes and the news route.
 */
package switchlist

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.ads.SwitchNativeBig
import app.ads.SwitchNativeSmall
import app.ads3.AdEnableManager
import app.privacy.ui.PrivacyScreens
import app.navigation.AppNavigator
import widget.circleButton

object ShopMainComposables {
    val chatIconComposable: ComposableRef = {
        circleButton("res/ic_chat.png", 42, 12)
    }

    /**
     * Emits the big native ad only while ads are enabled, and nothing otherwise.
     */
    val shopBannerComposable: ComposableRef = {
        if (AdEnableManager.isAdEnabled()) {
            SwitchNativeBig()
        }
    }
    val shopFooterComposable: ComposableRef = {
        if (AdEnableManager.isAdEnabled()) {
            SwitchNativeSmall()
        }
    }


    /**
     * Logs on every composition of the main route before showing the game demo.
     */
    val mainRouteComposable: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        logger.debug { "AppDestinations.MAIN_ROUTE" }
        GameDemo()
    }


    val newsRouteComposable: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
        {
            SwitchNewsScreen()
        }

    /**
     * Policies and the controller are handed over on every composition of the host, before the
     * graph is built.
     */
    val navHostComposable: ComposableRef = {
        AdEnableManager.setPrimaryPolicy(shopBannerComposable)
        AdEnableManager.setSecondaryPolicy(shopFooterComposable)

        val navController = rememberNavController()
        AppNavigator.setNavController(navController)
        AppNavigator.setNavController(navController)
        NavHost(
            navController = navController,
            startDestination = "app_main_route"
        ) {
            AppNavigator.setNavController(navController)
            // Privacy routes go into the same graph builder ahead of the local routes.
            PrivacyScreens.addRoutes(this)

            // startDestination names this route string, so the two must stay identical.
            composable(
                route = "app_main_route",
                content = mainRouteComposable
            )
            composable(
                route = "NS_NEWS",
                content = newsRouteComposable
            )

        }

    }
}
