package app.di2

import f6.b_2
import app.scope.a_2
import app.di2.c_2

class SingleInstanceFactory(beanDefinition: a_2) : c_2(beanDefinition) {

    private var value: Any? = null


    private fun getValue(): Any =
        value ?: error("Single instance created couldn't return value")

    /**
     * Once value is set, it is returned without calling super.a again.
     */
    override fun a(context: InstanceContext) = if (value == null) super.a(context) else getValue()

    override fun b(context: InstanceContext): Any {

        b_2.a.f(this) {
            if (!this.isCreated(context)) {
                // Runs inside the block passed to b_2.a.f and stores a result only while value is
                // null.
                this.value = this.a(context)
            }
        }
        return getValue()
    }

    /**
     * context is ignored, because only whether value is set matters.
     */
    fun isCreated(context: InstanceContext) = (value != null)

}
