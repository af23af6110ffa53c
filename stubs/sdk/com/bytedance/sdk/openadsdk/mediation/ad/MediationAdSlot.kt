// Stand-in for the ad SDK's mediation slot options (see ../../OpenAdSdk.kt).
package com.bytedance.sdk.openadsdk.mediation.ad

class MediationAdSlot private constructor() {
    class Builder {
        fun setBidNotify(notify: Boolean) = this
        fun setMuted(muted: Boolean) = this
        fun build() = MediationAdSlot()
    }
}
