/*
 * Coordinates a one-time asynchronous SDK initialization that callers await with a timeout. The
 * first waitWhenInit call creates the deferred and runs initAction. The init code must then call
 * onInitSucceeded or reportInitFailed to complete it, and later waits share the same deferred.
 * Because initJob is never reset, a failed init is not started again. Every wait passes its Result
 * to onInitComplete.
 */
package ads

import android.app.Activity
import adutil.DebugLog
import common.awaitValue
import common.completeValue
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeoutOrNull

/**
 * 协助管理SDK初始化等待和失败的场景
 */
class InitDelegate {
    private var initJob: CompletableDeferred<Boolean>? = null // 存储初始化状态 true 表示初始化完成 null 表示未初始化 false 表示初始化失败
    var initAction: suspend (Activity) -> Unit = {} // 初始化方法
    var timeoutMillis = 10 * 1000L
    var tag = "InitDelegate"
    var onInitComplete: ((Result<Boolean>) -> Unit)? = null

    /**
     * 通知初始化失败
     */
    fun reportInitFailed(vararg params: Pair<String, Any>) {
        DebugLog.info(tag, "initFailed", *params)
        // Before the first wait initJob is null, so a report made then is dropped.
        initJob?.completeValue(false)
    }

    /**
     * 通知初始化成功
     */
    fun onInitSucceeded() {
        initJob?.completeValue(true)
        DebugLog.info(tag, "initSucceed")
    }

    /**
     * 等待初始化
     */
    suspend fun waitWhenInit(activity: Activity): Result<Boolean> {
        // Only a finished init answers at once; a pending one is waited for below, within timeoutMillis.
        val initSucceed = initJob?.takeIf { it.isCompleted }?.awaitValue() == true
        // A job that completed with false is not returned here; it falls through and is read again
        // below, which gives a failure at once.
        if (initSucceed) {
            DebugLog.info(tag, "waitWhenInit initSucceed already")
            return Result.success(true)
        }
        val start = System.currentTimeMillis()
        if (initJob == null) { // 尚未开始初始化时执行初始化
            // The job is assigned before initAction runs, so a wait that starts while initAction
            // is suspended sees a pending job and does not start init a second time.
            initJob = CompletableDeferred();
            DebugLog.info(tag, "waitWhenInit initAction")
            initAction(activity)
        }
        // The timeout bounds only this wait, and init keeps running. With 10000 ms and no report,
        // this call fails after about 10 s, but a later call can still succeed.
        val initSucceedResult = withTimeoutOrNull(timeoutMillis) {
            initJob?.awaitValue()
        }
        DebugLog.info(
            tag,
            "waitWhenInit init",
            "initSucceed" to (initSucceedResult ?: "false time outed"),
            "timeOut" to timeoutMillis,
            "costTime" to (System.currentTimeMillis() - start)
        )
        val result = if (initSucceedResult == null) {
            Result.failure(Throwable("waitWhenInit init failed -> time out, $timeoutMillis"))
        } else {
            if (initSucceedResult) {
                Result.success(true)
            } else {
                Result.failure(Throwable("waitWhenInit init failed"))
            }
        }
        onInitComplete?.invoke(result)
        return result
    }
}
