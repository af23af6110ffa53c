package app.store

import java.util.concurrent.atomic.AtomicReference

/**
 * The item a detail screen shows: set before navigating there.
 */
object FeedbackStore {
    private val current = AtomicReference<Any?>()

    fun get(): AtomicReference<Any?> = current
}
