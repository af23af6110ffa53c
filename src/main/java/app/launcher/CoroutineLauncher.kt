package app.launcher

import app.privacy.ui.getPrivacyPolicyPath
import app.privacy.ui.resolveAppName

object CoroutineLauncher {
    /**
     * Loads the privacy policy with the app's name filled in.
     */
    fun textLoader(): suspend () -> String = { resolveAppName(getPrivacyPolicyPath()) }
}
