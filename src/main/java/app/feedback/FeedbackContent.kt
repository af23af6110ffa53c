package app.feedback

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

// Composable content slots used by FeedbackScreen.
object FeedbackContent {
    val textFieldLabel: @Composable () -> Unit = { }
    /**
     * Button content slots take a RowScope receiver, unlike the label and snackbar slots.
     */
    val submitButtonContent: @Composable RowScope.() -> Unit = { }
    val closeButtonContent: @Composable RowScope.() -> Unit = { }
    val snackbarContent: @Composable () -> Unit = { }
}
