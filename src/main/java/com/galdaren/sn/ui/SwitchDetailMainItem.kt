/*
 * Composes the top of the detail screen: a media area with a 1.05 aspect ratio, then a wrapping
 * row of detail tiles below it. The media area always shows the cover for the selected key. A
 * video player sits beneath the cover only while videoPath is non-blank, and a black native
 * overlay is added while showPlayer is true. The tiles receive the same showPlayer, videoPath and
 * selectedKey states, so any write to those states recomposes the media area. The player reports
 * readiness through SwitchVideoEndCallback into videoPrepared.
 */
package com.galdaren.sn.ui

import ads.ScreenUtil
import app.ads.SwitchNativeBigBlackBg
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.google.accompanist.flowlayout.FlowCrossAxisAlignment
import com.google.accompanist.flowlayout.FlowMainAxisAlignment
import com.google.accompanist.flowlayout.FlowRow
import com.lanmetec.ui.player.VideoPlayer
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import app.theme.AppTheme
import app.theme.getAppColors

internal class SwitchDetailMainItem(
    private val showPlayer: MutableState<Boolean>,
    private val videoPath: MutableState<String>,
    private val videoPrepared: MutableState<Boolean>,
    private val selectedIndex: Int,
    private val selectedKey: MutableState<String>,
    private val selectedItem: Ref.ObjectRef<JSONObject>,
    private val videoList: ArrayList<String>
) {

    @Composable
    private fun renderItem(lazyItemScope: LazyItemScope) {
        // Computed on each composition and handed to the player as its height.
        val height = Dp(ads.ScreenUtil.fractionToPx(0.952381f).toFloat())
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            val boxModifier = Modifier.fillMaxWidth()
            Box(
                modifier = boxModifier.wrapContentHeight(),
                contentAlignment = Alignment.Center
            ) {
                val innerBoxModifier = Modifier.fillMaxWidth()
                Box(
                    modifier = innerBoxModifier.aspectRatio(1.05f),
                    contentAlignment = Alignment.Center
                ) {
                    // The player is composed only for a non-blank path. When the path clears, the
                    // player leaves the composition and its remembered state is dropped.
                    if (videoPath.value.isNotBlank()) {
                        VideoPlayer(
                            mediaUrl = videoPath,
                            height = height,
                            playbackState = remember(videoPrepared) { SwitchVideoEndCallback(videoPrepared) }
                        )
                    }
                    // Declared after the player, so inside this Box the cover is drawn on top of
                    // it.
                    SwitchDetailCover(selectedKey, 1.05f)
                }
                // The overlay sits in the outer Box, centered over the whole media area, while
                // showPlayer is true.
                if (showPlayer.value) {
                    SwitchNativeBigBlackBg()
                }
            }

            // Example: if fractionToPx(1.0f) returns 1087, each tile gets (1087 - 7) / 5 = 216.
            val rowHeight = Dp((ads.ScreenUtil.fractionToPx(1.0f) - 7.0f) / 5f)
            val backgroundColor = AppTheme.getAppColors().background

            // The one-dp padding and spacing leave thin gaps between tiles where the theme
            // background shows.
            FlowRow(
                modifier = Modifier
                    .background(backgroundColor)
                    .padding(start = 1.dp, top = 1.dp, end = 1.dp, bottom = 0.dp)
                    .fillMaxWidth(),
                mainAxisAlignment = FlowMainAxisAlignment.Start,
                mainAxisSpacing = 1.dp,
                crossAxisAlignment = FlowCrossAxisAlignment.Center,
                crossAxisSpacing = 1.dp
            ) {
                // SwitchDetailItems is built and invoked at once inside the FlowRow, so whatever
                // it emits becomes the row's children.
                SwitchDetailItems(
                    selectedItem,
                    videoList,
                    rowHeight,
                    showPlayer,
                    videoPath,
                    selectedKey
                )()
            }
        }
    }

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        this.renderItem(scope)
    }
}

/**
 * Keeps videoPrepared in step with the player: true once the video is ready, false when it ends.
 */
internal class SwitchVideoEndCallback(private val videoPrepared: MutableState<Boolean>) : (Boolean) -> Unit {
    /**
     * Writing the state recomposes every composable that reads videoPrepared.
     */
    override fun invoke(playing: Boolean) {
        videoPrepared.value = playing
    }
}
