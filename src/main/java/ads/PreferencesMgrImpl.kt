/*
 * Implements PreferencesMgr over a SharedPreferences file named settings, opened lazily from the
 * application that ServiceLocator supplies. Every put goes through edit, which commits before
 * returning. uuid builds on these to give a per-install identifier that is created once and reused
 * afterwards.
 */
package ads

import android.content.SharedPreferences
import app.ads2.ServiceLocator
import java.util.UUID

class PreferencesMgrImpl : PreferencesMgr {
    private val application = ServiceLocator.getApplication()
    /**
     * Mode 0 is MODE_PRIVATE. lazy delays reading application.value until the first preference
     * access.
     */
    private val preferences = lazy { application.value.getSharedPreferences("settings", 0) }
    private inline fun edit(crossinline block: (SharedPreferences.Editor) -> Unit) =
        preferences.value.edit()?.also {
            block(it)
            // commit writes on the calling thread and blocks until the write is done.
            it.commit()
        }

    fun contains(key: String): Boolean =
        preferences.value.contains(key)


    override fun getBoolean(key: String, defValue: Boolean): Boolean = preferences.value.getBoolean(key, defValue)

    override fun getInt(key: String, defValue: Int): Int = preferences.value.getInt(key, defValue)

    override fun getLong(key: String, defValue: Long): Long = preferences.value.getLong(key, defValue)

    /**
     * A stored null falls back to value, which keeps the return type non-null.
     */
    override fun getString(key: String, value: String): String =
        preferences.value.getString(key, value) ?: value

    override fun putBoolean(key: String, value: Boolean) {
        edit { it.putBoolean(key, value) }
    }

    override fun putInt(key: String, value: Int) {
        edit { it.putInt(key, value) }
    }

    override fun putLong(key: String, value: Long) {
        edit { it.putLong(key, value) }
    }

    override fun putString(key: String, value: String) {
        edit { it.putString(key, value) }
    }

    companion object {
        private const val uuidKey: String = "PreferencesMgrImpl_uuid"
    }

    fun newUuid(): String = UUID.randomUUID().toString()
    override fun uuid(): String {
        ensureInit()
        // The id is generated only while the key is absent, so later calls return the stored id.
        if (!contains(uuidKey)) {
            putString(uuidKey, newUuid())
        }
        return getString(uuidKey)
    }
    fun ensureInit() {

    }
}
