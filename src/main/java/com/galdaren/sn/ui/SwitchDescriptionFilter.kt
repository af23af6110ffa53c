/*
 * Accepts a brief only when it is non-blank and not already contained, case-sensitively, in the
 * current long description.
 */
package com.galdaren.sn.ui

import app.ads2.optString
import kotlin.jvm.internal.Ref
import org.json.JSONObject

internal class SwitchDescriptionFilter(
    private val detailData: Ref.ObjectRef<JSONObject>
) : (String) -> Boolean {

    override fun invoke(brief: String): Boolean {
        // Example: brief "Co-op" against longDesc "Co-op racing" returns false.
        return brief.isNotBlank() && !optString(detailData.element, "longDesc", "").contains(
            brief,
            false
        )
    }
}
