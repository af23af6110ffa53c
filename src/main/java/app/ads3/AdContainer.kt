package app.ads3

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import app.ads2.Environment
import com.lanmetec.ui.componets.ad.adLogger
import java.lang.ref.WeakReference

object AdContainer {
    private var container: WeakReference<ViewGroup>? = null

    /**
     * The LinearLayout is built from the current activity, then reused while that activity stays
     * current. It is held weakly, so a destroyed activity is not kept alive.
     */
    fun ensureContainer(): ViewGroup {
        return container?.get()?.takeIf { it.context === Environment.activity.invoke() }
            ?: LinearLayout(Environment.activity.invoke() as Context).apply {
                gravity = Gravity.CENTER
                adLogger().debug { "adContent factory $this" }
            }.also {
                container = WeakReference(it)
            }
    }

    /**
     * Returns null until ensureContainer has run.
     */
    fun getContainer() = container?.get()

    /**
     * Calling this first creates a container if none exists.
     */
    fun detach() {
        ensureContainer().apply {
            parent?.let { (it as ViewGroup).removeView(this) }
        }
    }
}
