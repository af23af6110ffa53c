/*
 * Bundles the Koin instance, scope and optional parameters that instance factories create with.
 */
package app.di2

import org.koin.core.Koin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class InstanceContext(val koin: Koin, val scope: Scope, val parameters: ParametersHolder? = null) {

}
