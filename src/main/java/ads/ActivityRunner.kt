/*
 * Runs a task with the current Activity from the supplier, skipping it when there is none.
 */
package ads

import android.app.Activity

class ActivityRunner {
    var activity: () -> Activity? = { null }

    fun runWithActivity(task: (Activity) -> Unit) {
        val activity = this.activity() ?: return
        task(activity)
    }
}
