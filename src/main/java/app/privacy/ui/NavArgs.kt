package app.privacy.ui

import androidx.navigation.NavBackStackEntry

object NavArgs {
    const val ARG = "arg"

    /**
     * The route's one argument, as given to PrivacyScreens.route.
     */
    fun routeArgument(entry: NavBackStackEntry): String = entry.arguments?.getString(ARG) ?: ""
}
