package buttons

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object PermissionButtonContent {
    val reject: @Composable RowScope.() -> Unit = { Text("拒绝") }
    val accept: @Composable RowScope.() -> Unit = { Text("同意") }
    val request: @Composable RowScope.() -> Unit = { Text("授予权限") }
}
