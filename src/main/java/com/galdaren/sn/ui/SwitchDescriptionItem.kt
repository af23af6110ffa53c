/*
 * Renders one lazy-list entry with the game's brief stacked above its long description, both read
 * from the JSON in the shared reference. Each text goes to GameInfoContent with its own check. The
 * brief uses SwitchDescriptionFilter, so a brief that already appears inside the long description
 * fails the check. The long description only has to be non-blank.
 */
package com.galdaren.sn.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ads2.optString
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import switchlist.GameInfoContent
import switchlist.SwitchDetailComposables

internal class SwitchDescriptionItem(
    private val detailData: Ref.ObjectRef<JSONObject>
) {

    @Composable
    private fun renderItem(lazyItemScope: LazyItemScope) {
        val colModifier = Modifier
            .fillMaxWidth()
            .padding(6.dp)

        Column(
            modifier = colModifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Read once per composition. Ref is not observable state, so replacing the referenced
            // object does not by itself recompose this item.
            val json = detailData.element

            // Brief
            GameInfoContent(
                value = optString(json, "brief", ""),
                valid = SwitchDescriptionFilter(detailData),
                content = SwitchDetailComposables.detailTextComposable
            )

            // Long Desc
            GameInfoContent(
                value = optString(json, "longDesc", ""),
                valid = SwitchDescriptionNonBlankFilter,
                content = SwitchDetailComposables.bodyTextComposable
            )
        }
    }

    /**
     * Makes an instance callable as an item lambda; it only forwards to renderItem.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        this.renderItem(scope)
    }
}
