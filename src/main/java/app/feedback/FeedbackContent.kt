/*
 * Supplies fixed text composables that FeedbackScreen passes into its field, button and snackbar
 * slots.
 */
package app.feedback

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Composable content slots used by FeedbackScreen.
object FeedbackContent {
    val textFieldLabel: @Composable () -> Unit = { Text("请输入您的意见或建议") }
    /**
     * The RowScope receiver matches the type of Button's content parameter, so it can be passed
     * directly.
     */
    val submitButtonContent: @Composable RowScope.() -> Unit = { Text("提交") }
    val closeButtonContent: @Composable RowScope.() -> Unit = { Text("关闭") }
    val snackbarContent: @Composable () -> Unit = { Text("感谢您的反馈") }
}
