/*
 * Emits clickable media tiles for one detail item: first video covers parsed from its "video"
 * string, then one thumbnail per URL in imageUrls. All tiles share itemWidth and a 16:9 aspect
 * ratio, and each image is cropped to fill it. A click sets isPreviewOpen to false and stores
 * exactly one of videoUrl or imageUrl while emptying the other, so whoever observes these states
 * sees a single selected medium.
 */
package com.galdaren.sn.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.ImageApp
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import app.ads2.optString

internal class SwitchDetailItems(
    private val itemRef: Ref.ObjectRef<JSONObject>,
    private val imageUrls: ArrayList<String>,
    private val itemWidth: Dp,
    private val isPreviewOpen: MutableState<Boolean>,
    private val videoUrl: MutableState<String>,
    private val imageUrl: MutableState<String>
) {
    @Composable
    operator fun invoke() {
        // Entries look like "<video>,<cover>;" separated by ".jpg"
        val videos = optString(itemRef.element, "video", "").split(".jpg")
        for (v in videos) {
            // Example: "a.mp4,b.jpg;c.mp4,d.jpg" splits into "a.mp4,b", ";c.mp4,d" and "";
            // dropping ";" and splitting on the comma gives video c.mp4 with cover d.
            val parts = v.replace(";", "").split(",")
            // The trailing empty piece, or any piece without exactly one comma, produces no tile.
            if (parts.size == 2) {
                Box(modifier = Modifier, contentAlignment = Alignment.Center) {
                    // The split stripped ".jpg", so it is appended back to load the cover.
                    ImageApp(
                        "${parts[1]}.jpg",
                        modifier = Modifier
                            .width(itemWidth)
                            .clickable {
                                isPreviewOpen.value = false
                                videoUrl.value = parts[0]
                                imageUrl.value = ""

                            }
                            .aspectRatio(1.778f),
                        contentScale = ContentScale.Crop
                    )
                    // Play badge drawn centered over the cover by the Box.
                    ImageApp(
                        "res/ic_play.png",
                        modifier = Modifier
                            .alpha(0.8f)
                            .size(24.dp), contentScale = ContentScale.Crop
                    )
                }
            }

        }
        for (plainUrl in imageUrls) {
            // The suffixed URL only loads the thumbnail; the click stores the plain URL.
            val thumbnailUrl = plainUrl + "?imageView2/2/w/720/h/720/format/webp/q/75%7Cimageslim"
            ImageApp(
                thumbnailUrl,
                modifier = Modifier
                    .width(itemWidth)
                    .aspectRatio(1.778f)
                    .clickable {
                        isPreviewOpen.value = false
                        imageUrl.value = plainUrl
                        videoUrl.value = ""

                    },
                contentScale = ContentScale.Crop
            )
        }
    }
}
