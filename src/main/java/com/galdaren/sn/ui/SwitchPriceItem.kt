/*
 * Renders the price section from the "price" object of the detail JSON held in observable state.
 */
package com.galdaren.sn.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.ads2.optJsonObject
import kotlin.jvm.internal.Ref
import org.json.JSONObject

internal class SwitchPriceItem(
    private val detailData: Ref.ObjectRef<MutableState<JSONObject?>>
) {

    @Composable
    private fun renderItem(lazyItemScope: LazyItemScope) {
        // Reading value inside composition subscribes this item, so assigning new detail JSON to
        // the state recomposes the price. The value may be null.
        val json = detailData.element.value
        val priceObj = optJsonObject(json, "price")
        SwitchDetailPrice(priceObj)
    }

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        this.renderItem(scope)
    }
}
