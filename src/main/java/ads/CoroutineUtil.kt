/*
 * Builds coroutine scopes on first use for the IO, default and main dispatchers, and launches
 * named tasks whose outcome is logged. Each scope pairs a SupervisorJob, so one failing child does
 * not cancel its siblings, with a handler that discards uncaught exceptions. As a result, failures
 * are seen only through the completion callback that launchInScope installs. Only ioScope is
 * exposed, and launchTask sends every task there.
 */
package ads

import app.ads2.Environment
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

object CoroutineUtil {
    val logger = Environment.getLogger("CoroutineUtil")

    // Each scope's handler silently drops uncaught exceptions
    private val ioScopeLazy = lazy {
        CoroutineScope(SupervisorJob() + Dispatchers.IO + object : AbstractCoroutineContextElement(
            CoroutineExceptionHandler
        ), CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
            }
        })
    }
    private val defaultScopeLazy = lazy {
        CoroutineScope(SupervisorJob() + Dispatchers.Default + object : AbstractCoroutineContextElement(
            CoroutineExceptionHandler
        ), CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
            }
        })
    }
    private val mainScopeLazy = lazy {
        CoroutineScope(SupervisorJob() + Dispatchers.Main + object : AbstractCoroutineContextElement(
            CoroutineExceptionHandler
        ), CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
            }
        })
    }
    val ioScope by ioScopeLazy

    fun launchTask(taskName: String, task: suspend CoroutineScope.() -> Unit) {
        launchInScope(ioScope, taskName, task = task)
    }

    fun launchInScope(
        scope: CoroutineScope,
        taskName: String,
        amblyopia: Boolean = false,
        task: suspend CoroutineScope.() -> Unit,
        onError: ((String?) -> Unit)? = null,
    ) {
        // The start time is taken before launch, so the logged cost covers dispatch delay as well
        // as run time.
        val start = System.currentTimeMillis()
        scope.launch(block = task)
            .invokeOnCompletion {
                val costTime = System.currentTimeMillis() - start
                if (it != null) {
                    logger.error { "launch=$taskName,cost=${costTime}ms failed -> ${it.message}" }
                    onError?.invoke(it.message)
                } else {
                    // amblyopia silences only the success log; failures are logged whatever its
                    // value.
                    if (!amblyopia) {
                        logger.debug { "launch=$taskName,cost=${costTime}ms" }
                    }
                }
            }
    }
}
