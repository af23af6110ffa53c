/*
 * Renders a bordered full-size panel for entering feedback while the caller-owned display flag is
 * true. Typed text lives in remembered local state, and the submit button only raises a snackbar
 * flag. Both the close button and the snackbar's action write false into display, so the next
 * recomposition returns early and the panel disappears.
 */
package app.feedback

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Snackbar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.theme.AppTheme
import app.theme.getAppColors
import app.theme.getAppShapes
import app.ui.dialogs.closeButton
import app.ui.spacerWeightColumn

@Composable
fun FeedbackScreen(display: MutableState<Boolean>) {
    // Returning before any remember call means the local text and snackbar state leave the
    // composition while hidden, so reopening starts with an empty field and no snackbar.
    if (!display.value) return
    val feedbackText = remember { mutableStateOf("") }
    // Submit sets this flag and only the snackbar's action clears it, and that action also hides
    // the whole screen; the close button leaves the flag untouched.
    var snackbarDisplay by remember { mutableStateOf(false) }

    // Outer padding insets the panel before clip and border draw with the same large shape. The
    // background fills inside that clip, and the second padding spaces the column's children from
    // the border.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp)
            .clip(AppTheme.getAppShapes().large)
            .border(1.dp, AppTheme.getAppColors().onSurface, AppTheme.getAppShapes().large)
            .background(AppTheme.getAppColors().background)
            .padding(16.dp),
        content = {
            OutlinedTextField(
                value = feedbackText.value,
                onValueChange = { feedbackText.value = it },
                label = FeedbackContent.textFieldLabel,
                )
            Button(
                onClick = { snackbarDisplay = true },
                modifier = Modifier.padding(
                    top = 16.dp,
                ),
                content = FeedbackContent.submitButtonContent
            )
            spacerWeightColumn()
            Button(
                onClick = { display.value = false },
                modifier = Modifier.padding(
                    top = 16.dp,
                ),
                content = FeedbackContent.closeButtonContent
            )
            if (snackbarDisplay) Snackbar(
                modifier = Modifier.padding(top = 16.dp),
                action = {
                    closeButton(
                        modifier = Modifier
                            .padding(16.dp)
                            .clickable { snackbarDisplay = false; display.value = false; }
                    )
                },
                content = FeedbackContent.snackbarContent
            )
        },
    )
}
