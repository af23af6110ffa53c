package app.modules

fun createModule(
    isCreatedAtStart: Boolean = false,
    moduleDeclaration: w5.a_2.() -> Unit
)
        : w5.a_2 {
    val module = w5.a_2(isCreatedAtStart)
    // Declarations run once, before return; isCreatedAtStart defaults to false.
    moduleDeclaration(module)
    return module
}
