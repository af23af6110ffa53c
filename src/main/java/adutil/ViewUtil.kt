package adutil

import android.util.Size
import android.view.View
import android.view.ViewGroup

object ViewUtil {
    /**
     * Moves view into group, at size when given (a negative side keeps the layout constant it holds).
     */
    fun attachView(group: ViewGroup, view: View?, size: Size? = null) {
        if (view == null) return
        (view.parent as? ViewGroup)?.removeView(view)
        group.addView(
            view,
            ViewGroup.LayoutParams(size?.width ?: ViewGroup.LayoutParams.MATCH_PARENT, size?.height ?: ViewGroup.LayoutParams.WRAP_CONTENT)
        )
    }
}
