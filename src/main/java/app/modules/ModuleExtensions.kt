package app.modules

import kotlin.reflect.KClass

// Adds the class as a secondary type of the definition and indexes it in the module
fun Pair<w5.a_2, u5.c_2<*>>.bindClass(clazz: KClass<*>): Pair<w5.a_2, u5.c_2<*>> {
    val beanDefinition = second.c()
    beanDefinition
        .f(beanDefinition
        .e() + clazz)
    // Every key shares c() and d() of the definition and differs only by class.
    val key = t5.b_2.a(clazz, beanDefinition.c(), beanDefinition.d())
    first
        .h(key, second, true)
    return this
}

// Same as bindClass, for several classes at once
fun Pair<w5.a_2, u5.c_2<*>>.bindClasses(classes: Array<KClass<out Any>>)
        : Pair<w5.a_2, u5.c_2<*>> {
    val beanDefinition = second.c()
    beanDefinition
        .f(beanDefinition
        .e() + classes)
    // An empty array leaves the definition unchanged and indexes nothing.
    for (clazz in classes) {
        val key = t5.b_2.a(clazz, beanDefinition.c(), beanDefinition.d())
        first
            .h(key, second, true)
    }
    return this
}
