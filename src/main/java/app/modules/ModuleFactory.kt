/*
 * Builds a Koin Module with the given isCreatedAtStart flag, then runs the declaration lambda on
 * it.
 */
package app.modules

import org.koin.core.module.Module

fun createModule(
    isCreatedAtStart: Boolean = false,
    moduleDeclaration: Module.() -> Unit
)
        : Module {
    val module = Module(isCreatedAtStart)
    // Definitions register here, so the returned module is already filled.
    moduleDeclaration(module)
    return module
}
