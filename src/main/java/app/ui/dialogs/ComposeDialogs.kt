/*
 * Two Material 3 dialogs. AlertInput asks for a text, either typed into a field or picked from a
 * set of tag chips, and passes it to onConfirm. The caller owns its visibility through the show
 * state, which the dialog clears on dismiss and on confirm. fiveStar shows a rating bar. Its
 * button records in preferences that the prompt was answered, opens the store page for high
 * ratings, and then calls onDismiss.
 */
package app.ui.dialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.AppTheme
import app.theme.getAppColors
import app.theme.getAppShapes
import app.theme.getAppTypography
import app.ui.appButton
import app.ui.appRatingBar
import app.ui.scaleAnimate
import app.ads2.IntentTools
import app.ads2.ResourceHelper
import app.privacy.ui.getPrefs
import com.fennotix.compose.ui.R

/**
 * While show is false nothing below is composed, so the remembered input is dropped. Reopening the
 * dialog starts again from text.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun AlertInput(
    show: MutableState<Boolean>,
    title: String,
    text: String = "",
    tags: List<String> = emptyList(),
    onDismiss: () -> Unit = {},
    onConfirm: (String) -> Unit
) {
    if (!show.value) return

    val textInput = remember { mutableStateOf(text) }

    // A tap outside the dialog or a back press calls onDismiss and then hides the dialog, without
    // calling onConfirm.
    AlertDialog(
        onDismissRequest = {
            onDismiss()
            show.value = false
        },
        title = { Text(title) },
        text = {
            Column(modifier = Modifier.fillMaxWidth()) {
                // Spaces are kept while typing, so "a b" can be typed; the confirmed text is
                // trimmed at both ends.
                TextField(
                    value = textInput.value,
                    onValueChange = { newText ->
                        textInput.value = newText
                    }
                )

                // Each tag confirms itself when tapped and closes the dialog.
                FlowRow(modifier = Modifier.fillMaxWidth()) {
                    tags.forEach { tag ->
                        Text(
                            tag,
                            modifier = Modifier
                                .clickable {
                                    // The tag is passed exactly as given: it is not trimmed, and
                                    // it ignores whatever is in the text field.
                                    onConfirm(tag)
                                    show.value = false
                                }
                                .clip(AppTheme.getAppShapes().large)
                                .background(AppTheme.getAppColors().background.copy(alpha = 0.8f))
                                .padding(6.dp),
                            color = AppTheme.getAppColors().onBackground.copy(alpha = 0.8f),
                            style = AppTheme.getAppTypography().labelSmall
                        )
                    }
                }
            }
        },
        confirmButton = {
            TextButton(onClick = {
                onConfirm(textInput.value.trim())
                show.value = false
            }) {
                Text(stringResource(android.R.string.ok))
            }
        }
    )
}

/**
 * This dialog has no show flag, so the caller decides when it is composed and must stop composing
 * it from onDismiss. Both ways out, dismissing or pressing the button, call onDismiss.
 */
@Composable
fun fiveStar(onDismiss: () -> Unit) {
    val ctx = LocalContext.current
    // Starts at 0. Pressing the button without touching the bar still marks the prompt as answered
    // but skips the store page.
    var rating by remember { mutableStateOf(0f) }

    AlertDialog(
        onDismissRequest = { onDismiss() },
        text = {
            appRatingBar(
                onRatingChanged = { rating = it },
                onRatingSelected = { rating = it }
            )
        },
        confirmButton = {
            appButton(
                ResourceHelper.getStringRes(R.string.d),
                modifier = Modifier
                    .scale(scaleAnimate())
                    .fillMaxWidth(),
                maxLines = 1,
                onClick = {
                    getPrefs().putBoolean("is_five_stared", true)
                    // Only high ratings are sent on to the store page.
                    if (rating >= 4f) {
                        // For example, a rating of 4 or 4.5 opens the store and 3.5 does not. In
                        // every case the preference is written before this point and onDismiss
                        // runs after it.
                        IntentTools.openStorePage(ctx)
                    }
                    onDismiss()
                }
            )
        }
    )
}
