/*
 * Holds a fixed navigation list of three entries with ids 1 to 3, named pokemon, patch and news.
 * Each entry has the same thumbnail URL, an empty mutable text state and its default nav contents.
 */
package com.fennotix.wiki.ui

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.nav.NavContents
import app.nav.NavItem

open class MainScreenViewModelImpl : ViewModel() {
    /**
     * Kotlin's default lazy mode is synchronized, so the list and its state holders are built
     * once, on the first read of value, and shared after that.
     */
    private val lazyMedia = lazy {
        listOf(
            NavItem(
                1, "pokemon", "https://upload.wikimedia.org/wikipedia/commons/thumb/d/da/Pittura-Painting3.JPG/200px-Pittura-Painting3.JPG",
                mutableStateOf(""), NavContents.Default.pokemon()
            ),
            NavItem(
                2, "patch", "https://upload.wikimedia.org/wikipedia/commons/thumb/d/da/Pittura-Painting3.JPG/200px-Pittura-Painting3.JPG",
                mutableStateOf(""), NavContents.Default.patch()
            ),
            NavItem(
                3,
                "news",
                "https://upload.wikimedia.org/wikipedia/commons/thumb/d/da/Pittura-Painting3.JPG/200px-Pittura-Painting3.JPG",
                mutableStateOf(""),
                NavContents.Default.news()
            )
        )
    }
}
