/*
 * Composable that draws each filter JSON item as a SwitchListItem bound to the view model. When
 * the item is selected, it passes that item's oldGameId to onSelect, or an empty string if the
 * field is absent.
 */
package switchlist

import androidx.compose.runtime.Composable
import com.galdaren.sn.ui.SwitchFilterViewModel
import org.json.JSONObject

internal class SwitchFilterItemContent(
    private val model: SwitchFilterViewModel,
    private val onSelect: (String) -> Unit,
) : @Composable (JSONObject) -> Unit {
    @Composable
    private fun drawFilterItem(json: JSONObject) {
        SwitchListItem(json, model) { onSelect(it.optString("oldGameId", "")) }
    }

    @Composable
    override fun invoke(json: JSONObject) {
        drawFilterItem(json)
    }
}
