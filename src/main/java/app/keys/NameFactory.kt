/*
 * Both functions wrap the given string in a Name, unchanged.
 */
package app.keys

object NameFactory {
    @JvmStatic
    fun fromName(name: String): Name = Name(name)

    @JvmStatic
    fun fromLabel(name: String): Name = Name(name)
}
