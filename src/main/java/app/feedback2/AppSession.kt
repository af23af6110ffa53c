package app.feedback2

import app.privacy.ui.getPrefs

/**
 * The user's profile in the app's feedback community, kept in the app's settings.
 */
class AppSession private constructor() {
    /**
     * A profile value stored under key.
     */
    class Stored(private val key: String) {
        fun get(): String = getPrefs().getString(key, "")

        fun update(value: String) = getPrefs().putString(key, value)
    }

    /**
     * The app's product in the feedback community.
     */
    val appId = "10086"

    val nickName = Stored("feedback_nickname")

    val avatar = Stored("feedback_avatar")

    /**
     * Whether the user still has to log in to the community, that is, fill in a profile: a nickname
     * and an avatar.
     */
    val isLogin: Boolean
        get() = nickName.get().isEmpty() || avatar.get().isEmpty()

    /**
     * Whether the profile is still to be completed: the same as isLogin.
     */
    fun isComplete(): Boolean = isLogin

    /**
     * The avatars to pick from.
     */
    fun avatars(): List<String> = (1..9).map { "https://support.qq.com/avatars/$it.png" }

    companion object {
        val current = AppSession()
    }
}

internal val config: AppSession
    get() = AppSession.current
