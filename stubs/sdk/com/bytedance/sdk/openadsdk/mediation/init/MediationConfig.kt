// Stand-in for the ad SDK's mediation settings (see ../../OpenAdSdk.kt).
package com.bytedance.sdk.openadsdk.mediation.init

import org.json.JSONObject

class MediationConfig private constructor(val localConfig: JSONObject?) {
    class Builder {
        private var localConfig: JSONObject? = null

        fun setCustomLocalConfig(config: JSONObject) = apply { localConfig = config }
        fun build() = MediationConfig(localConfig)
    }
}
