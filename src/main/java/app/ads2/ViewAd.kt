/*
 * Adds a replaceable view factory that returns null by default; setViewFactory returns this ad.
 */
package app.ads2

abstract class ViewAd : BaseAd() {
    private var viewFactory: () -> Any? = { null }

    fun setViewFactory(viewGroup: () -> Any?): BaseAd = apply {
        this.viewFactory = viewGroup
    }
}
