package app.nav

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * Holds one navigation entry; badge is Compose state, so writes are observable.
 */
class NavItem(
    private val index: Int,
    private val label: String,
    private val icon: String,
    private var badge: MutableState<Any?>,
    private val content: @Composable () -> Unit
) {
}
