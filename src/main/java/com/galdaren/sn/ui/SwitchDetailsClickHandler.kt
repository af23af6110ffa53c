/*
 * Click handler that does nothing with the item it receives.
 */
package com.galdaren.sn.ui

import org.json.JSONObject

internal object SwitchDetailsClickHandler : (JSONObject) -> Unit {
    override fun invoke(item: JSONObject) {}
}
