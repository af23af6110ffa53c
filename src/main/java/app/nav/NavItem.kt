package app.nav

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * Holds one navigation entry; badage is Compose state, so writes are observable.
 */
class NavItem(
    private val index: Int,
    private val label: String,
    private val icon: String,
    private var badage: MutableState<Any?>,
    private val content: @Composable () -> Unit
) {
}
