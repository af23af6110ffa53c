package ads

/**
 * The app's key-value settings.
 */
interface PreferencesMgr {
    fun getBoolean(key: String, defValue: Boolean = false): Boolean

    fun getInt(key: String, defValue: Int = 0): Int

    fun getLong(key: String, defValue: Long = 0): Long

    fun getString(key: String, value: String = ""): String

    fun putBoolean(key: String, value: Boolean)

    fun putInt(key: String, value: Int)

    fun putLong(key: String, value: Long)

    fun putString(key: String, value: String)

    fun uuid(): String

    companion object {
        /**
         * The personalised-content switch, on until the user turns it off.
         */
        fun getPersonalEnabled(prefs: PreferencesMgr): Boolean = prefs.getBoolean("personal_enable", true)
    }
}
