package app.ads2

import android.app.Activity

class AdPlacement : CachingViewAd()
{
    override fun isReady(tag: String) : Boolean
    {
        return true
    }
    override fun getLoader(): (Activity, (String?) -> Unit) -> Unit
    {
        return LoaderAction
    }

    override fun getShower(): (Activity, String, (Boolean) -> Unit) -> Unit
    {
        return ShowerAction
    }

    override fun getDestroyer(): (String) -> Unit
    {
        return IgnoreStringCallback
    }
    /**
     * Calls back with true at once without displaying anything, and ignores the tag.
     */
    object ShowerAction : (Activity, String, (Boolean) -> Unit) -> Unit
    {
        override fun invoke(activity : Activity, boolean: String, onshower: (Boolean) -> Unit)
        {
            onshower.invoke(true)
        }

    }

    private object IgnoreStringCallback : (String) -> Unit
    {
        override fun invoke(value: String)
        {

        }
    }

    /**
     * Passes a non-null result at once, unlike the loader in NoOpPlacement, which passes null.
     */
    object LoaderAction : (Activity, (String?) -> Unit) -> Unit
    {
        override fun invoke(activity : Activity, onloader: (String?) -> Unit)
        {
            onloader.invoke("true")
        }

    }
}
