/*
 * Renders the string held in a MutableState as HTML with horizontal padding. Because text.value is
 * read during composition, each new value written to the state redraws the item.
 */
package app.privacy.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import app.theme.AppTheme
import app.theme.getHorizontalPadding
import app.ui.HtmlText

class PrivacyTextItemContent(private val text: MutableState<String>) {
    @Composable
    fun LazyItemScope.PrivacyTextContent() {
        HtmlText(
            text = text.value,
            modifier = Modifier.padding(AppTheme.Padding.getHorizontalPadding())
        )
    }
}
