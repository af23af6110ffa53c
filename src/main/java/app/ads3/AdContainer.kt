package app.ads3

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import app.ads2.Environment
import com.lanmetec.ui.componets.ad.adLogger

object AdContainer {
    private var container: ViewGroup? = null

    /**
     * The LinearLayout is built once from the current activity, then reused on every later call.
     */
    fun ensureContainer(): ViewGroup {
        return container
            ?: LinearLayout(Environment.activity.invoke() as Context).apply {
                gravity = Gravity.CENTER
                adLogger().debug { "adContent factory $this" }
            }.also {
                container = it
            }
    }

    /**
     * Returns null until ensureContainer has run.
     */
    fun getContainer() = container

    /**
     * Calling this first creates a container if none exists.
     */
    fun detach() {
        ensureContainer().apply {
            parent?.let { (it as ViewGroup).removeView(this) }
        }
    }
}
