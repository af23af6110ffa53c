/*
 * A stub ad placement that does no loading work: it reports itself ready for any ad, and its
 * loader, shower and destroyer are stateless singletons that act synchronously.
 */
package app.ads2

import android.app.Activity

class AdPlacement : CachingViewAd()
{
    override fun isReady(ad: Any?) : Boolean
    {
        return true
    }
    override fun getLoader(): (Activity, (String?) -> Unit) -> Unit
    {
        return LoaderAction
    }

    override fun getShower(): (Activity, Any, (Boolean) -> Unit) -> Unit
    {
        return ShowerAction
    }

    override fun getDestroyer(): (Any) -> Unit
    {
        return IgnoreStringCallback
    }
    object ShowerAction : (Activity, Any, (Boolean) -> Unit) -> Unit
    {
        override fun invoke(activity : Activity, boolean: Any, onshower: (Boolean) -> Unit)
        {
            onshower.invoke(true)
        }

    }

    private object IgnoreStringCallback : (Any) -> Unit
    {
        override fun invoke(value: Any)
        {

        }
    }

    object LoaderAction : (Activity, (String?) -> Unit) -> Unit
    {
        override fun invoke(activity : Activity, onloader: (String?) -> Unit)
        {
            // Passes the string "true" as the load result, where AdManager.NoOpPlacement passes
            // null.
            onloader.invoke("true")
        }

    }
}
