/*
 * Draws a rounded card, coloured with the theme's onBackground at 60% alpha, that holds a heading
 * and the names from list laid out two per row. The allowed flag only chooses between recommend
 * and need in the heading. Each name is drawn as a chip. Tapping any chip sends the whole
 * permissions array to the launcher, not just that one name, so list only controls what is shown.
 */
package com.lanmetec.ui.utils

import ads.ChannelInfo
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.AppTheme
import app.theme.getAppColors
import app.theme.getAppShapes
import app.theme.getAppTypography
import app.ui.RowSplit
import app.ui.spacerFix
import me.onebone.toolbar.CollapsingToolbarScope

internal class PermissionColumn(
    private val allowed: Boolean,
    private val list: ArrayList<String>,
    private val launcher: ActivityResultLauncher<Array<String>>,
    private val permissions: Array<String>
) {

    @Composable
    fun renderColumn(scope: CollapsingToolbarScope) {
        Column(
            modifier = Modifier
                .clip(AppTheme.getAppShapes().large)
                .background(AppTheme.getAppColors().onBackground.copy(alpha = 0.6f))
                .padding(6.dp)
                .fillMaxWidth(), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.Start
        ) {
            spacerFix(12)
            // The heading breaks after the app name from ChannelInfo. When allowed is true it
            // reads recommend, and when it is false it reads need.
            val str =
                "continue to use ${ChannelInfo.appName}\n${if (allowed) " recommend" else " need"} Apply for the following permissions"
            Text(
                modifier = Modifier.fillMaxWidth(),
                color = AppTheme.getAppColors().background,
                style = AppTheme.getAppTypography().labelSmall,
                textAlign = TextAlign.Center, text = str
            )
            spacerFix(12)
            // two permissions per row
            (0..list.size / 2).forEach {
                val rowItems = arrayListOf<String>()
                (it * 2 until it * 2 + 2).forEach { index ->
                    if (index < list.size) rowItems.add(list[index])
                }
                // Empty rows draw nothing. These are the extra row for an even count and the
                // single row of an empty list.
                if (rowItems.isNotEmpty()) {
                    RowSplit(2) {
                        // getOrNull leaves the second slot blank when a row has only one name.
                        val permission = rowItems.getOrNull(it)
                        if (permission !== null)
                            Box(modifier = Modifier.alpha(0.8f).clickable {
                                launcher.launch(permissions)
                            }.background(
                                AppTheme.getAppColors().background, AppTheme.getAppShapes().large
                            ).fillMaxWidth(), contentAlignment = Alignment.Center) {
                                Text(
                                    color = AppTheme.getAppColors().onBackground,
                                    style = AppTheme.getAppTypography().labelSmall,
                                    text = permission.replace("android.permission.", ""),
                                    maxLines = 1,
                                    modifier = Modifier.padding(2.dp, 6.dp, 2.dp, 6.dp).alpha(0.9f)
                                )
                            }
                    }
                }
            }
            spacerFix(12)
        }
    }
}
