/*
 * Composable screens that show one media item, with a video area on top and a list of further
 * media below it. MediaDetailScreen reads the current item from FeedbackStore, gets a view model
 * for it and renders that view model's content. Back presses navigate back and then show an ad,
 * and a loading overlay is drawn on top. The video area first loads the title in a web view,
 * hidden under a thumbnail and a loading overlay. Once the spider's web handler reports a
 * non-empty URL, the URL and headers go into state and the title is cleared, so the next
 * composition shows VideoPlayer. VideoDetailScreen plays a given URL straight away.
 */
package app.media.list

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.fennotix.wiki.ui.media.MediaDetailViewModel
import com.lanmetec.ui.componets.webview.JSWebView
import com.lanmetec.ui.player.VideoPlayer
import html.MediaSpider
import html.MediaItem
import app.spider.BilibiliSearchSpider
import app.ui.LoadingScreen
import app.ui.ImageApp
import ads.AdManager
import app.theme.AppTheme
import app.theme.colors
import ads.ScreenUtil
import app.store.FeedbackStore
import app.ads2.ServiceLocator
import app.navigation.AppNavigator

private val defaultScope by ServiceLocator.getAdManager()

@Composable
fun MediaDetailContent(vm: MediaDetailViewModel) {
    // content() returns a composable function, and the second pair of parentheses calls it in this
    // composition.
    vm.content()()
}

/**
 * Height of the video area: a 16:9 frame across the screen's short side.
 */
private val videoHeight: Dp by lazy {
    // Computed once on first use. For example, a short side of 1080 px gives 1080 * 9 / 16 = 607
    // px with integer division, and that is then converted to dp.
    ScreenUtil.pxToDp(ScreenUtil.shortSidePx * 9 / 16).dp
}

/**
 *  Show a media detail  on screen.
 */
@Composable
fun MediaDetailScreen() {
    MediaDetailViewModelProvider.detailLog.debug {
        "NavHost MediaDetailScreen redraw"
    }
    // A null value renders nothing, but a non-null value that is not a MediaItem makes the cast
    // throw.
    val media = FeedbackStore.get().get() as MediaItem?
    if (media != null) {
        val viewModel = with(MediaDetailViewModelProvider) { media.provideMediaDetailViewModel() }
        // This runs on every recomposition, so the view model is handed the stored item each time
        // the screen redraws.
        viewModel.setMedia(media)
        // The main content.
        MediaDetailContent(viewModel)

        // Handle back press.
        BackHandler {
            AppNavigator.navigateBack()
            AdManager.showAd("media detail", 2) {}
        }
        // Loading screen if necessary.
        LoadingScreen(viewModel.scopeProvider.loading)
    }
}

@Composable
fun MediaDetailVideoPlayerContent(vm: MediaDetailViewModel, spider: MediaSpider) {
    // An empty string means no URL has been resolved yet; rememberSaveable keeps a resolved URL
    // across configuration changes.
    var videoUrlToPlay = rememberSaveable { mutableStateOf("") }
    MediaDetailViewModelProvider.detailLog.debug {
        "videoUrlToPlay = $videoUrlToPlay"
    }
    // The headers are only remembered, not saved, so they are lost when the activity is recreated,
    // while the URL is kept.
    var playerState = remember { mutableStateOf(hashMapOf<String, String>()) }
    Box(
        Modifier.fillMaxWidth().height(videoHeight)
    ) {
        // A non-blank title means the video URL has not been resolved yet, so the web view path is
        // taken.
        if (vm.titleState.value.isNotBlank()) {
            Box(
                Modifier
                    .fillMaxWidth()
                    .height(videoHeight)
            ) {
                MediaWebViewFixHeight(
                    vm.titleState,
                    200
                ) { jw: JSWebView, url: String ->
                    var headers = jw.getRequestHeaders()
                    // The callback ignores its own arguments and uses the outer url and the
                    // headers read before the handler ran.
                    spider.webHandler.invoke(url, jw, {
                        run {
                            if (url.isNotEmpty()) {
                                videoUrlToPlay.value = url
                                // Clearing the title flips the branch above, so the next
                                // recomposition shows VideoPlayer with the stored URL and headers.
                                // The web view is destroyed because it is no longer needed.
                                vm.titleState.value = ""
                                playerState.value = headers
                                jw.destroyWebView()
                            }
                        }
                    })
                }
                // Drawn after the web view in the same Box, so the thumbnail covers it. A missing
                // item gives an empty URL.
                ImageApp(
                    vm.getMedia()?.media_thumb_url ?: "", Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )
                LoadingScreen(
                    Modifier.fillMaxSize()
                        .background(
                            AppTheme
                                .colors
                                .onBackground
                                .copy(alpha = 0.8f)
                        ),
                    ScreenUtil.fractionToPx(0.25f).dp
                )
            }
        } else {
            // The player gets the resolved URL state, the item's videoUrl (or an empty string) and
            // the captured request headers.
            VideoPlayer(
                videoUrlToPlay,
                vm.getMedia()?.videoUrl ?: "",
                videoHeight,
                headers = playerState,
            )
        }
    }
}

@Composable
fun MediaDetailVideoPlayerScreen(vm: MediaDetailViewModel, spider: MediaSpider) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(
                Brush.verticalGradient(
                    listOf(
                        MaterialTheme.colorScheme.primary,
                        MaterialTheme.colorScheme.background
                    )
                )
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        MediaDetailVideoPlayerContent(
            vm,
            spider
        )
        SpiderMediaListScreen(
            Modifier.padding(6.dp),
            spider,
        ) { media ->
            MediaItemView(media) {
                // Tapping an item swaps the media in the same view model instead of navigating to
                // a new screen.
                vm.setMedia(media)
            }
        }
    }
}

@Composable
fun VideoDetailScreen(
    url: String,
    title: String? = "",
    keyword: String? = "",
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(
                Brush.verticalGradient(
                    listOf(
                        MaterialTheme.colorScheme.primary,
                        MaterialTheme.colorScheme.background
                    )
                )
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        val playerState = remember { mutableStateOf(url) }
        VideoPlayer(playerState, title, videoHeight)
        // A new spider is built on every recomposition, and a null keyword becomes an empty
        // string.
        val spider = BilibiliSearchSpider()
        spider.keyword = keyword ?: ""
        SpiderMediaListScreen(
            spider = spider
        )
    }
}
