/*
 * Identifies a Kotlin class by the full name Koin's getFullName returns, and uses that string
 * alone for equality, hashing and the q:'…' printed form.
 */
package app.keys

import kotlin.reflect.KClass
import org.koin.ext.getFullName

class TypedValue2(val type: KClass<*>) : Value {
    override val value = type.getFullName()
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as TypedValue2
        if (value != other.value) return false
        return true
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }

    override fun toString(): String {
        return "q:'$value'"
    }
}
