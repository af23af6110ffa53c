/*
 * Draws a discount's hint texts in order: "史低" only when the JSON's isLowest is 1, then the cutoff
 * label for the given discount, then the remaining time. Only the first hint drawn gets the shared
 * ref's color.
 */
package switchlist

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import app.ads2.optString

/**
 * 打折相关的剩余时间
 */
class DiscountLeftTimeItem(
    private val json: JSONObject?,
    private val colorRef: Ref.ObjectRef<Color>,
) : @Composable (Int) -> Unit {

    @Composable
    override fun invoke(discountInt: Int) {
        var isLowest = 0
        // Any failure while reading isLowest leaves it at 0, so "史低" is skipped.
        runCatching {
            if (json != null) {
                isLowest = json.optInt("isLowest", 0)
            }
        }
        if (isLowest == 1) {
            HintText("史低", colorRef.element)
            // Resetting the shared color to black here makes only this first hint use the incoming
            // color.
            colorRef.element = Color.Black
        }
        HintText(cutoffLabel(discountInt), colorRef.element)
        colorRef.element = Color.Black
        HintText("剩" + json.optString("discountLeftTime", ""), colorRef.element)
    }
}
