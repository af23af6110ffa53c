/*
 * Renders the game header entry from the item JSON and detail JSON currently held by the two
 * references.
 */
package com.galdaren.sn.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import switchlist.SwitchGameHead

internal class SwitchDetailsItem(
    private val itemData: Ref.ObjectRef<JSONObject>,
    private val detailData: Ref.ObjectRef<JSONObject>
) {

    @Composable
    private fun renderItem(lazyItemScope: LazyItemScope) {
        // Both elements are read during composition and passed along with a handler that ignores
        // clicks.
        SwitchGameHead(itemData.element, detailData.element, SwitchDetailsClickHandler)
    }

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        this.renderItem(scope)
    }
}
