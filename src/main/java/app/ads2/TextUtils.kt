/*
 * Small helpers. findActivity walks down through ContextWrapper layers to an Activity, and
 * splitToList and join convert between a list and one string joined by the gap marker.
 */
package app.ads2

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import java.util.regex.Pattern

// Pattern for numeric character references such as &#60;
private val numericEntityPattern: Pattern = Pattern.compile("&#(\\d+);|&#([\\da-fA-F]+);")

// Runs the block only when the condition is false; returns the condition unchanged
inline fun runUnless(condition: Boolean, run: () -> Unit): Boolean
{
    if (!condition) run.invoke()
    return condition
}

/**
 * Returns null when the chain ends in a context that is neither an Activity nor a wrapper.
 */
fun Context.findActivity(): Activity? {
    return when (this) {
        is Activity -> this
        is ContextWrapper -> baseContext.findActivity()
        else -> null
    }
}

/**
 * Calls run with indexes 0 to times minus one; zero or a negative count runs nothing.
 */
inline fun repeat(times: Int, run: (Int) -> Unit)
{
    for (i in 0 until times)
    {
        run.invoke(i)
    }
}



fun String.splitToList(gap: String = DefaultSplitGap): ArrayList<String>
{
    return when
    {
        // "a#$%b" splits to [a, b], and join turns that back into "a#$%b". Blank text gives an
        // empty list, so " " comes back from join as "".
        isBlank() -> ArrayList()
        !contains(gap) -> arrayListOf(this)
        else -> ArrayList(split(gap))
    }
}

fun ArrayList<String>.join(gap: String = DefaultSplitGap): String
{
    var result = ""
    var currentGap = ""
    for (s in this)
    {
        result += currentGap + s
        currentGap = gap
    }
    return result
}


private const val DefaultSplitGap = "#$%"
