/*
 * Supplies the reusable pieces of a game detail page: two section subtitles, two unlimited-line
 * text blocks, a media item renderer and an 80-unit bottom spacer. The two text blocks use the
 * same small body style.
 */
package switchlist

import html.MediaItem
import app.theme.AppTheme
import app.theme.appTypography
import app.ui.spacer
import app.ui.spacerFix
import com.galdaren.sn.ui.SwitchDetailSubtitle

object SwitchDetailComposables {
    val priceTitleComposable: LazyComposableRef = {
        SwitchDetailSubtitle("全球比价")
    }

    val introTitleComposable: LazyComposableRef = {
        SwitchDetailSubtitle("游戏介绍")
    }

    /**
     * Unlike bodyTextComposable, this adds a fixed 6-unit gap after the text, which separates
     * consecutive paragraphs.
     */
    val detailTextComposable: ComposableStringRef = {
        DesText(
            it,
            style = AppTheme.appTypography().bodySmall,
            maxLines = Int.MAX_VALUE
        )
        spacerFix(6)
    }

    val bodyTextComposable: ComposableStringRef = {
        DesText(
            it,
            style = AppTheme.appTypography().bodySmall,
            maxLines = Int.MAX_VALUE
        )
    }
    val modelComposable: ComposableDetailItemRef = { m ->
        MediaItem(m)
    }

    val spacerComposable: LazyComposableRef = {
        spacer(80)
    }
}
