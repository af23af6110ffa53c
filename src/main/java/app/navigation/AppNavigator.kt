package app.navigation

import androidx.navigation.NavHostController

/**
 * Moves between the routes of the app's one NavHost.
 */
object AppNavigator {
    private var navController: NavHostController? = null

    fun setNavController(controller: NavHostController) {
        navController = controller
    }

    fun navigate(route: String) {
        navController?.navigate(route)
    }

    fun navigateBack() {
        navController?.popBackStack()
    }
}
