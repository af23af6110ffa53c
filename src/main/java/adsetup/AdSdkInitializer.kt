/*
 * Keeps three ids in process-wide fields that stay empty until their setters run; appId and
 * interstitialId read theirs back, drawTemplateId returns the video slot id, and the other five
 * getters give a fixed empty string or false.
 */
package adsetup

/**
 * The ad SDK's app id and ad unit ids, set once at start.
 */
object AdSdkInitializer {
    private var appId = ""
    private var videoSlotId = ""
    private var interstitialSlotId = ""

    fun setAppId(id: String) {
        appId = id
    }

    fun setVideoSlotId(id: String) {
        videoSlotId = id
    }

    fun setInterstitialSlotId(id: String) {
        interstitialSlotId = id
    }

    fun appId(): String = appId

    fun drawTemplateId(): String = videoSlotId

    fun interstitialId(): String = interstitialSlotId

    fun appOpenId(): String = ""

    fun bigRectId(): String = ""

    fun smallRectId(): String = ""

    fun useMediation(): Boolean = false

    fun customConfig(): String = ""
}
