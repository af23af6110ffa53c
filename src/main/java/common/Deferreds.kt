package common

import kotlinx.coroutines.CompletableDeferred

/**
 * The value, or null when the deferred failed or was cancelled.
 */
suspend fun <T> CompletableDeferred<T>.awaitValue(): T? = runCatching { await() }.getOrNull()

fun <T> CompletableDeferred<T>.completeValue(value: T): Boolean = complete(value)
