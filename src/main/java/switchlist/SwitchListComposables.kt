/*
 * Supplies composable lambdas for list rows. Tag strings are split on semicolons into
 * primary-tinted hint labels, an index becomes a black hint label followed by a small spacer, and
 * the item lambda shows the big native ad block.
 */
package switchlist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.ads.SwitchNativeBig
import app.theme.AppTheme
import app.theme.getAppColors
import app.ui.spacer

object SwitchListComposables {
    val tagsLambda: @Composable (String) -> Unit = { tags ->
        for (tag in tags.split(";")) {
            // Blank pieces are skipped, so "a;;b;" gives labels for "a" and "b" only.
            if (tag.isBlank()) continue
            HintText(tag, AppTheme.getAppColors().primary.copy(alpha = 0.8f))
        }
    }

    /**
     * This splits and filters tags exactly as tagsLambda does.
     */
    val splitTagsLambda: @Composable (String) -> Unit = { tags ->
        for (tag in tags.split(";")) {
            if (tag.isBlank()) continue
            HintText(tag, AppTheme.getAppColors().primary.copy(alpha = 0.8f))
        }
    }

    val indexLambda: @Composable (Int) -> Unit = { index ->
        HintText(index.toString(), Color.Black.copy(alpha = 0.8f))
        spacer(2)
    }

    /**
     * The String argument is never read.
     */
    val preorderLambda: @Composable (String) -> Unit = { _ ->
        DesTextPrimary(" 可预购")
    }

    val itemLambda: @Composable LazyItemScope.() -> Unit = {
        SwitchNativeBig()
    }
}
