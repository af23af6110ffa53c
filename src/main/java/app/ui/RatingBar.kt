package app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppTheme
import app.theme.getAppColors

/**
 * Five stars; tapping the n-th sets the rating to n.
 */
@Composable
fun appRatingBar(onRatingChanged: (Float) -> Unit, onRatingSelected: (Float) -> Unit) {
    val rating = remember { mutableStateOf(0) }
    Row {
        for (star in 1..5) {
            Icon(
                Icons.Filled.Star,
                contentDescription = "$star",
                modifier = Modifier.size(40.dp).clickable {
                    rating.value = star
                    onRatingChanged(star.toFloat())
                    onRatingSelected(star.toFloat())
                },
                tint = if (star <= rating.value) AppTheme.getAppColors().primary else AppTheme.getAppColors().onSurface.copy(0.3f)
            )
        }
    }
}
