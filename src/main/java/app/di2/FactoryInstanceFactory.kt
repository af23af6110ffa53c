package app.di2

import app.scope.a_2
import app.di2.c_2

/**
 * Adds no storage of its own and uses c_2's a for creation.
 */
class FactoryInstanceFactory(beanDefinition: a_2): c_2(beanDefinition) {

    /**
     * Each call goes straight to a(context), so nothing is kept here between calls.
     */
    override fun b(context: InstanceContext): Any  = a(context)

}
