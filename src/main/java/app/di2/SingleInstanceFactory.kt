package app.di2

import org.koin.core.definition.BeanDefinition
import org.koin.core.instance.InstanceFactory
import org.koin.mp.KoinPlatformTools

class SingleInstanceFactory(beanDefinition: BeanDefinition<*>) : InstanceFactory(beanDefinition) {

    private var value: Any? = null


    private fun getValue(): Any =
        value ?: error("Single instance created couldn't return value")

    /**
     * Once value is set, it is returned without calling super.create again.
     */
    override fun create(context: InstanceContext) = if (value == null) super.create(context) else getValue()

    override fun get(context: InstanceContext): Any {

        KoinPlatformTools.synchronized(this) {
            if (!this.isCreated(context)) {
                // Runs inside the block passed to KoinPlatformTools.synchronized and stores a result only while value is
                // null.
                this.value = this.create(context)
            }
        }
        return getValue()
    }

    /**
     * context is ignored, because only whether value is set matters.
     */
    fun isCreated(context: InstanceContext) = (value != null)

}
