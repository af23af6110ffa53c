package app.modules

import kotlin.reflect.KClass
import org.koin.core.definition.indexKey
import org.koin.core.instance.InstanceFactory
import org.koin.core.module.Module

// Adds the class as a secondary type of the definition and indexes it in the module
fun Pair<Module, InstanceFactory<*>>.bindClass(clazz: KClass<*>): Pair<Module, InstanceFactory<*>> {
    val beanDefinition = second.beanDefinition
    beanDefinition.secondaryTypes = beanDefinition.secondaryTypes + clazz
    // Every key shares the qualifier and scope qualifier of the definition and differs only by class.
    val key = indexKey(clazz, beanDefinition.qualifier, beanDefinition.scopeQualifier)
    first.saveMapping(key, second, true)
    return this
}

// Same as bindClass, for several classes at once
fun Pair<Module, InstanceFactory<*>>.bindClasses(classes: Array<KClass<out Any>>)
        : Pair<Module, InstanceFactory<*>> {
    val beanDefinition = second.beanDefinition
    beanDefinition.secondaryTypes = beanDefinition.secondaryTypes + classes
    // An empty array leaves the definition unchanged and indexes nothing.
    for (clazz in classes) {
        val key = indexKey(clazz, beanDefinition.qualifier, beanDefinition.scopeQualifier)
        first.saveMapping(key, second, true)
    }
    return this
}
