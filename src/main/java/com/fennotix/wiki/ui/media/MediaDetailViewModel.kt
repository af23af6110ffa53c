/*
 * Base detail view model that stores the selected media item and exposes title, subtitle,
 * description and error strings as Compose state, all starting empty. content() returns the
 * composable to render, which defaults to DetailContents.Default. Subclasses override setMedia and
 * content to fill and show these states.
 */
package com.fennotix.wiki.ui.media

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.media.list.DetailContents
import app.viewmodel.LoadingController
import html.MediaItem

open class MediaDetailViewModel : ViewModel() {

    private var media: MediaItem? = null

    /**
     * Overrides call super so that getMedia still returns the item.
     */
    open fun setMedia(media: MediaItem) {
        this.media = media
    }

    fun getMedia(): MediaItem? {
        return media
    }

    val titleState: MutableState<String> = mutableStateOf("")
    val subtitleState: MutableState<String> = mutableStateOf("")
    val descriptionState: MutableState<String> = mutableStateOf("")

    open fun content(): @Composable () -> Unit = DetailContents.Default.content()

    val scopeProvider = LoadingController { this }
    private val mediaList = mutableStateListOf<MediaItem>()
    val errorState = mutableStateOf("")
}
