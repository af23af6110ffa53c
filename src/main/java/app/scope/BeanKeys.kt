/*
 * Joins the class's full name, the optional qualifier value and the scope qualifier with colons.
 */
@file:JvmName("BeanKeys")

package app.scope

import app.keys.KeyQualifier
import kotlin.reflect.KClass
import typenames.TypeNames

fun beanKey(clazz: KClass<*>, qualifier: KeyQualifier?, scopeQualifier: KeyQualifier): String {
    return "${TypeNames.fullName(clazz)}:${qualifier?.value ?: ""}:${scopeQualifier}"
}
