package com.lanmetec.ui.player

import android.net.Uri
import android.widget.MediaController
import android.widget.VideoView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.viewinterop.AndroidView
import app.ui.ImageApp

/**
 * Plays mediaUrl (with the given request headers) in the framework's VideoView, showing cover until
 * the video is ready. playbackState hears true when it is ready and false when it ends.
 */
@Composable
fun VideoPlayer(
    mediaUrl: MutableState<String>,
    cover: String? = "",
    height: Dp,
    headers: MutableState<HashMap<String, String>> = remember { mutableStateOf(hashMapOf()) },
    playbackState: (Boolean) -> Unit = {},
) {
    val prepared = remember(mediaUrl.value) { mutableStateOf(false) }
    Box(Modifier.fillMaxWidth().height(height)) {
        AndroidView(
            factory = { context ->
                VideoView(context).apply {
                    setMediaController(MediaController(context).also { it.setAnchorView(this) })
                    setOnPreparedListener {
                        prepared.value = true
                        playbackState(true)
                        start()
                    }
                    setOnCompletionListener { playbackState(false) }
                }
            },
            modifier = Modifier.fillMaxWidth().height(height),
            update = { view ->
                if (view.tag != mediaUrl.value && mediaUrl.value.isNotBlank()) {
                    view.tag = mediaUrl.value
                    view.setVideoURI(Uri.parse(mediaUrl.value), headers.value)
                }
            }
        )
        if (!prepared.value && !cover.isNullOrBlank()) {
            ImageApp(cover, Modifier.fillMaxWidth().height(height), contentScale = ContentScale.Crop)
        }
    }
}
