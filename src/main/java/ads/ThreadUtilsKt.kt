/*
 * Tells whether the caller is on Android's main thread by comparing the current looper with the
 * main looper.
 */
package ads

import android.os.Looper

fun isMainThread(): Boolean {
    return Looper.myLooper() == Looper.getMainLooper()
}
