package app.di2

import org.koin.core.definition.BeanDefinition
import org.koin.core.instance.InstanceFactory

/**
 * Adds no storage of its own and uses InstanceFactory's create for creation.
 */
class FactoryInstanceFactory(beanDefinition: BeanDefinition<*>): InstanceFactory(beanDefinition) {

    /**
     * Each call goes straight to create(context), so nothing is kept here between calls.
     */
    override fun get(context: InstanceContext): Any  = create(context)

}
