/*
 * Fills the text state. For the user-protocol path, it reads the asset and puts the app_name
 * resource in place of the placeholder. Any other path goes to CoroutineLauncher's loader.
 */
package app.privacy.ui

import androidx.compose.runtime.MutableState
import ads.AssetReader
import app.launcher.CoroutineLauncher
import app.ads2.ResourceHelper
import com.fennotix.domain.R

suspend fun Any.loadDocText(str: String, state: MutableState<String>) {
    if (str == getUserProtocolPath()) {
        // The protocol text carries an "APPNAME" placeholder for the app's name
        state.value = AssetReader().withPath(str)
            .readText(null)
            .replace(oldValue = "APPNAME", newValue = ResourceHelper.getStringRes(R.string.app_name), ignoreCase = false)
    } else {
        // The value of str is not used here; the loader alone decides the text.
        state.value = CoroutineLauncher.textLoader().invoke()
    }
}
