package com.lanmetec.ui.componets.ad

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import me.onebone.toolbar.CollapsingToolbarScaffold
import me.onebone.toolbar.CollapsingToolbarScope
import me.onebone.toolbar.ScrollStrategy
import me.onebone.toolbar.rememberCollapsingToolbarScaffoldState

/**
 * content as a header that scrolls away above scrollContent.
 */
@Composable
fun AdContainer(content: @Composable CollapsingToolbarScope.() -> Unit, scrollContent: @Composable ColumnScope.() -> Unit) {
    CollapsingToolbarScaffold(
        modifier = Modifier.fillMaxSize(),
        state = rememberCollapsingToolbarScaffoldState(),
        scrollStrategy = ScrollStrategy.EnterAlways,
        toolbar = content,
        body = { Column(Modifier.fillMaxSize(), content = scrollContent) },
    )
}
