/*
 * Lays out count equal-width cells in a full-width row and calls content with each cell index. The
 * caller fills each cell, which is centred in its box.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun RowSplit(
    count: Int,
    gap: Int = 2,
    bottomGap: Int = gap,
    content: @Composable BoxScope.(Int) -> Unit
) {
    Row(
        Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min)
            .padding(
                start = gap.dp,
                top = 0.dp,
                end = 0.dp,
                bottom = bottomGap.dp
            )
            .wrapContentHeight(),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Top,
    ) {

        // Each cell has weight 1 and gap dp of end padding. With the row's start padding, count 3
        // and gap 2 give four 2 dp gutters. A count of 0 leaves an empty row.
        repeat(count) { i ->
            Box(
                modifier = Modifier
                    .weight(weight = 1f)
                    .padding(end = gap.dp),
                contentAlignment = Alignment.Center
            ) {
                content(i)
            }
        }
    }
}
