/*
 * Holds the composable content for several navigation destinations as lambdas, handed out through
 * getters so a nav graph can register them. Each route lambda receives the NavBackStackEntry, and
 * most of them pull their argument through NavArgs.routeArgument before passing it to a screen.
 * The video list route uses the header lambda from this same object as its title bar. The video
 * detail route splits its argument into separate fields. No mutable state is shared, and each
 * getter returns the same instance on every call.
 */
package app.privacy.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import app.ads2.Environment
import app.ads2.optString
import app.ads2.parseNested
import app.feedback2.FeedbackContent
import app.imagedetail.ImageDetailScreen
import app.media.list.MediaDetailScreen
import app.media.list.MediaListContent
import app.media.list.VideoDetailScreen
import app.ui.dialogs.titleBar
import app.imagedetail.ImageDetailScreenLocalFile

/**
 * Because this is an object, each lambda is created once and kept, so repeated calls give Compose
 * the identical instance rather than a new lambda per call.
 */
object ComposableSingletons {
    /**
     * Ignores the back stack entry and always shows the feedback content.
     */
    private val placeholderRouteLambda: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        FeedbackContent()
    }
    private val videoListHeaderLambda: @Composable () -> Unit = {
        titleBar(
            "视频列表",
            true,
        )
    }
    /**
     * Passes the route argument as the list url and pads both horizontal sides by 6 dp. The header
     * comes from getVideoListHeaderLambda, so changing that lambda changes this title bar too.
     */
    private val routeTitleLambda: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { navBackStackEntry ->
        MediaListContent(
            url = NavArgs.routeArgument(navBackStackEntry),
            modifier = Modifier.padding(start = 6.dp, end = 6.dp),
            titleBar = getVideoListHeaderLambda(),
        )
    }
    private val routeBodyLambda: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { navBackStackEntry ->
        ImageDetailScreen(
            src = NavArgs.routeArgument(navBackStackEntry),
        )
    }
    /**
     * Uses the same argument lookup as routeBodyLambda, but hands the value to the local-file
     * screen as a path.
     */
    private val routeSubLambda: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { navBackStackEntry ->
        ImageDetailScreenLocalFile(
            path = NavArgs.routeArgument(navBackStackEntry),
        )
    }
    /**
     * Takes no argument from the entry, and the log line is written each time this lambda runs.
     */
    private val mediaDetailRouteLambda: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        Environment.log("NavHost MediaDetailScreen redraw route")
        MediaDetailScreen()
    }
    /**
     * Reads the url, title and keyword from the parsed argument by key, each with a fallback
     * supplied at the call.
     */
    private val videoDetailRouteLambda: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { navBackStackEntry ->
        Environment.log("NavHost VideoDetailScreen redraw")
        // The route argument carries a JSON object with the video's url, title and keyword
        val url = NavArgs.routeArgument(navBackStackEntry)
        val navArgs = parseNested(url)
        VideoDetailScreen(
            url = optString(navArgs, "url", ""),
            title = optString(navArgs, "title", ""),
            keyword = optString(navArgs, "keyword", ""),
        )
    }

    /**
     * Callers only read these getters, so the private fields cannot be replaced from outside the
     * object.
     */
    fun getPlaceholderRouteLambda(): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit {
        return placeholderRouteLambda
    }

    fun getVideoListHeaderLambda(): @Composable () -> Unit {
        return videoListHeaderLambda
    }

    fun getRouteTitleLambda(): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit {
        return routeTitleLambda
    }

    fun getRouteBodyLambda(): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit {
        return routeBodyLambda
    }

    fun getRouteSubLambda(): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit {
        return routeSubLambda
    }

    fun getMediaDetailRouteLambda(): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit {
        return mediaDetailRouteLambda
    }

    fun getVideoDetailRouteLambda(): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit {
        return videoDetailRouteLambda
    }
}
