/*
 * Fetches detail and price for the query's current text and stores them in the referenced state.
 */
package com.galdaren.sn.ui

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import app.switchfilter.SwitchApiClient

suspend fun loadGamePrice(
    detailRef: Ref.ObjectRef<MutableState<JSONObject?>>,
    query: MutableState<String>
) {
    // Throws NullPointerException if detailRef holds no state yet.
    detailRef.element!!.value = SwitchApiClient().fetchGameDetailAndPrice(query.value)
}
