/*
 * Draws filter choices as rounded text toggles in a wrapping row. groupSelectedButton shows a
 * filter's label chip, optional leading and trailing content, and one toggle per option. Each
 * toggle's look comes from the filter's selected set, and a click calls FilterOption.toggle before
 * the caller's callback. The two selectedButton overloads split styling from state: one only
 * paints a label from a Boolean state, the other binds that state to a FilterOption's nullable
 * triState.
 */
package app.switchfilter

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import app.theme.AppTheme
import app.theme.getAppColors
import app.theme.getAppTypography
import com.google.accompanist.flowlayout.FlowRow
import com.google.accompanist.flowlayout.MainAxisAlignment
import com.google.accompanist.flowlayout.SizeMode
import switchlist.logger

/**
 * Shows the filter's label followed by a toggle button for each of its options.
 */
@Composable
fun groupSelectedButton(
    filterInfo: FilterOption,
    leading: @Composable () -> Unit = {},
    trailing: @Composable () -> Unit = {},
    onClick: () -> Unit // called after an option is toggled
) {
    val style = AppTheme.getAppTypography().labelSmall
    FlowRow(
        modifier = Modifier.padding(3.dp),
        mainAxisSize = SizeMode.Expand,
        mainAxisAlignment = MainAxisAlignment.Start,
        mainAxisSpacing = 3.dp,
        crossAxisSpacing = 3.dp
    ) {
        Text(
            text = filterInfo.value,
            color = AppTheme.getAppColors().background.copy(alpha = 0.8f),
            style = style,
            modifier = Modifier
                .clip(RoundedCornerShape(3.dp))
                .background(AppTheme.getAppColors().onBackground.copy(alpha = 0.3f))
                .padding(start = 6.dp, end = 6.dp, top = 3.dp, bottom = 3.dp)
        )

        leading.invoke()

        filterInfo.options.forEach { profile ->
            // the state is rebuilt from the filter's selection on every recomposition
            selectedButton(
                SwitchApiClient.normalizeRegion(profile.key),
                mutableStateOf(filterInfo.selected.contains(profile.key)),
                style,
            ) {
                // Toggling first means onClick already sees the updated selection.
                filterInfo.toggle(profile.key)
                onClick()
            }
        }

        trailing.invoke()
    }
}


/**
 * Abstraction of a toggle.
 *
 * @param text - button label
 * @param selected - whether selected or not
 */
@Composable
fun selectedButton(
    text: String,
    selected: MutableState<Boolean>,
    style: TextStyle = AppTheme.getAppTypography().labelSmall,
    onClick: () -> Unit = {}
) {
    Text(
        text, style = style,
        color = if (!selected.value)
            AppTheme.getAppColors().onBackground.copy(alpha = 0.6f)
        else
            AppTheme.getAppColors().onPrimary,
        modifier = Modifier
            .clickable(onClick = { onClick() })
            .clip(RoundedCornerShape(3.dp))
            .background(
                if (!selected.value) AppTheme.getAppColors().onBackground.copy(alpha = 0.06f)
                else AppTheme.getAppColors().primary
            )
            .padding(
                start = 3.dp, end = 3.dp, top = 3.dp, bottom = 3.dp
            )
    )
}


/**
 * toggle button that toggles FilterOption
 *
 * @param info - the information about the filter
 */
@Composable
fun selectedButton(info: FilterOption, onClick: () -> Unit) {
    logger.debug { "selectedButton 2" }
    val selected = remember { mutableStateOf( false) }
    // Overwritten from triState on every composition: only true shows as selected, while false and
    // null both show as unselected.
    selected.value = info.triState == true
    selectedButton(
        info.value, selected
    ) {
        logger.debug { "selectedButton 3" }
        // A null triState is left as is and the look does not change, yet onClick still runs;
        // otherwise false becomes true, or true becomes false, and the state mirrors it.
        info.triState?.let {
            info.triState = !it
            selected.value = !it
        }
        onClick()
    }
}
