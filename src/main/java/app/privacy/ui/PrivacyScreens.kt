/*
 * Registers six navigation destinations on a NavGraphBuilder, each drawing its screen from a
 * ComposableSingletons lambda. Four patterns end in an argument slot named by NavArgs.ARG, while
 * FEEDBACK and MEDIA_DETAIL take none. route builds the matching concrete path, and the
 * destination reads the value back through NavArgs.routeArgument.
 */
package app.privacy.ui

import android.net.Uri
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable

/**
 * The routes whose bodies ComposableSingletons keeps.
 */
object PrivacyScreens {
    const val FEEDBACK = "feedback"
    const val MEDIA_LIST = "media_list"
    const val IMAGE = "image_detail"
    const val LOCAL_IMAGE = "local_image_detail"
    const val MEDIA_DETAIL = "media_detail"
    const val VIDEO_DETAIL = "video_detail"

    /**
     * The route to name with one argument.
     */
    fun route(name: String, argument: String): String = "$name/${Uri.encode(argument)}"

    fun addRoutes(builder: NavGraphBuilder) {
        // For example, route(IMAGE, "a b") gives "image_detail/a%20b", which matches
        // "image_detail/{arg}".
        val withArgument = "/{${NavArgs.ARG}}"
        builder.composable(FEEDBACK, content = ComposableSingletons.getPlaceholderRouteLambda())
        builder.composable(MEDIA_LIST + withArgument, content = ComposableSingletons.getRouteTitleLambda())
        builder.composable(IMAGE + withArgument, content = ComposableSingletons.getRouteBodyLambda())
        builder.composable(LOCAL_IMAGE + withArgument, content = ComposableSingletons.getRouteSubLambda())
        builder.composable(MEDIA_DETAIL, content = ComposableSingletons.getMediaDetailRouteLambda())
        builder.composable(VIDEO_DETAIL + withArgument, content = ComposableSingletons.getVideoDetailRouteLambda())
    }
}
