/*
 * Holds a composable lambda and draws it when renderContent is called with a box scope.
 */
package com.lanmetec.ui.utils

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

internal class ContentSlot(private val content: @Composable () -> Unit) {

    @Composable
    fun renderContent(scope: BoxScope) {
        content.invoke()
    }
}
