package app.di2

/**
 * parameters is optional and defaults to null.
 */
class InstanceContext(val koin: q5.a_2, val scope: a6.a_2, val parameters: x5.a_2? = null) {

}
