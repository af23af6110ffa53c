/*
 * Binds one preference key to a type, chosen by the runtime type of typeDefinition, which also
 * acts as the default. Int and String entries read and write through RunLimiter.prefStore. Any
 * other type just returns typeDefinition and ignores updates.
 */
package ads

class PrefEntry(private val key: String, private val typeDefinition: Any?) {

    private val dataStore: PreferencesMgr get() = RunLimiter.prefStore
    fun getValue(): Any? {
        return when (val value = typeDefinition) {
            is Int -> dataStore.getInt(key, value)
            is String -> dataStore.getString(key, value)
            else -> value
        }
    }

    fun update(newValue: Any?) {
        when (typeDefinition) {
            is Int -> {
                // The new value goes through its string form, so a non-numeric value throws
                // NumberFormatException.
                dataStore.putInt(key, newValue.toString().toInt())
            }

        }
        when (typeDefinition) {
            is String -> {
                dataStore.putString(key, "$newValue")
            }

        }

    }
}
