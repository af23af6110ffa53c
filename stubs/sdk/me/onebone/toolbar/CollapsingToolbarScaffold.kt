// Stand-in for the collapsing-toolbar library (me.onebone:toolbar-compose), which the registry does
// not serve: the members the app calls. The toolbar sits above the body and, with EnterAlways,
// slides out of sight while the body scrolls up and back in as soon as it scrolls down.
package me.onebone.toolbar

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.onSizeChanged

enum class ScrollStrategy { EnterAlways, EnterAlwaysCollapsed, ExitUntilCollapsed }

class CollapsingToolbarScaffoldState {
    internal val offset = mutableFloatStateOf(0f)
    internal val height = mutableIntStateOf(0)
}

@Composable
fun rememberCollapsingToolbarScaffoldState(): CollapsingToolbarScaffoldState = remember { CollapsingToolbarScaffoldState() }

interface CollapsingToolbarScope

interface CollapsingToolbarScaffoldScope

private object Scope : CollapsingToolbarScope, CollapsingToolbarScaffoldScope

@Composable
fun CollapsingToolbarScaffold(
    modifier: Modifier,
    state: CollapsingToolbarScaffoldState,
    scrollStrategy: ScrollStrategy,
    toolbar: @Composable CollapsingToolbarScope.() -> Unit,
    body: @Composable CollapsingToolbarScaffoldScope.() -> Unit,
) {
    val connection = remember(state) {
        object : NestedScrollConnection {
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                val old = state.offset.floatValue
                state.offset.floatValue = (old + available.y).coerceIn(-state.height.intValue.toFloat(), 0f)
                return Offset(0f, state.offset.floatValue - old)
            }
        }
    }
    Layout(
        content = {
            Column(Modifier.fillMaxWidth().onSizeChanged { state.height.intValue = it.height }) { Scope.toolbar() }
            Box { Scope.body() }
        },
        modifier = modifier.nestedScroll(connection),
    ) { measurables, constraints ->
        val bar = measurables[0].measure(constraints.copy(minHeight = 0))
        val shown = (bar.height + state.offset.floatValue.toInt()).coerceAtLeast(0)
        val content = measurables[1].measure(
            constraints.copy(minHeight = 0, maxHeight = (constraints.maxHeight - shown).coerceAtLeast(0))
        )
        layout(constraints.maxWidth, constraints.maxHeight) {
            bar.place(0, shown - bar.height)
            content.place(0, shown)
        }
    }
}
