/*
 * Launches named coroutines on a given scope, by default a process-wide shared one, and times each
 * block, logging its duration and any failure. launch builds its context from the optional
 * dispatcher set by withSupervisorJob, a new SupervisorJob for each launch and
 * TaskExceptionHandler, so withSupervisorJob must be called before launch to take effect. The
 * shared scope is created lazily on first use and silently drops uncaught exceptions from
 * coroutines launched directly in it.
 */
package unnamed

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.ads2.Environment

class CoroutineTask(private val taskName: String,
                    private val coroutineScope: CoroutineScope = sharedScope) {
    private var job: CoroutineDispatcher? = null
    private var startTime: Long? = null
    /**
     * Logs failures with this task's name and is added to the context of every launch.
     */
    private val exceptionHandler: CoroutineExceptionHandler = TaskExceptionHandler(this)
    private var active = true

    /**
     * Runs launched blocks on the IO dispatcher.
     */
    fun withSupervisorJob(): CoroutineTask {
        job = Dispatchers.IO
        return this
    }

    fun launch(action: suspend CoroutineScope.() -> Unit): Job {
        // Each launch gets a new SupervisorJob as its parent, so its failure goes to
        // exceptionHandler and does not cancel other launches. That SupervisorJob is a child of
        // the scope's job, so cancelling the scope cancels the launch, and it ends with the launch.
        val supervisor = SupervisorJob(coroutineScope.coroutineContext[Job])
        // When no dispatcher is set, the context adds only the supervisor and handler, so the
        // scope's own dispatcher is inherited.
        return coroutineScope.launch((job?.plus(supervisor)?.plus(exceptionHandler)
                ?: supervisor.plus(exceptionHandler))) {
            startTime?.takeIf { it > 0 }?.let {
                delay(it)
            }
            if (!active) {
                action.invoke(this)
                return@launch
            }
            val current = System.currentTimeMillis()
            action.invoke(this)
            // Cost is wall-clock milliseconds, for example a start of 1000 and an end of 1250 give
            // cost=250ms; if action throws, this line is never reached and nothing is logged.
            val cost = (System.currentTimeMillis() - current)
            Environment.getLogger("CoroutineTask").debug { "launch=$taskName,cost=${cost}ms" }
        }.apply { invokeOnCompletion { supervisor.complete() } }
    }


    private class TaskExceptionHandler(private val task: CoroutineTask) : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Environment.getLogger("CoroutineTask").error { "CoroutineTask ${task.taskName} -> exception=${exception.message}" }
        }
    }

    private class IgnoringExceptionHandler(key: CoroutineExceptionHandler.Key) :
            AbstractCoroutineContextElement(key),
            CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
        }
    }


    companion object {

        private val sharedScopeLazy = lazy {
            // The SupervisorJob keeps one failing child from cancelling the shared scope's other
            // children.
            CoroutineScope(SupervisorJob() + IgnoringExceptionHandler(CoroutineExceptionHandler.Key))
        }
        val sharedScope: CoroutineScope by sharedScopeLazy

    }

}
