/*
 * Throttles actions and limits them to time windows by keeping timestamps and counters in
 * PreferencesMgr, under keys built from the caller's name. runWithFreezeCount runs an action at
 * most once per freeze period and passes it a run count. runInDuration runs an action only while
 * the time since its first call is under a limit. resetFreeze clears a freeze so the next call
 * runs. Gaps are wall-clock milliseconds, truncated to whole seconds.
 */
package ads

import app.ads2.AdLogger
import app.ads2.ServiceLocator

object RunLimiter {
    val prefStore: PreferencesMgr by ServiceLocator.getPreferencesMgr()
    val logger: AdLogger by ServiceLocator.getTagged("runThenFreeze")
    private val shortTimeSeconds = 5L * 60
    private val longTimeSeconds = 12L * 60 * 60
   @JvmStatic
    fun runWithFreezeCount(inKey: String, freezeSecond: Long, runnable: (Int) -> Any?): Any? {
        val key = freezeKey(inKey)
        val countKey = "runThenFreezeCount_$inKey"
        // A non-positive freeze skips the check, so the action runs and the count still advances.
        if (freezeSecond <= 0) {
            logger.debug { "[$key] succeed             case((freezeSecond=$freezeSecond) <=0)" }
        } else {
            val lastRunTime = prefStore.getLong(key, 0)
            val now = System.currentTimeMillis()
            val runGap = ((now - lastRunTime) / 1000)

            // Example: with freezeSecond=300 and a last run 200 s ago, 200 ≤ 300, so null is
            // returned with nothing run or counted. At 301 s the action runs.
            if (runGap <= freezeSecond) {
                logger.debug { "[$key] _failed             case((runGap${runGap}) < $freezeSecond)" }
                return null
            } else {
                logger.debug { "[$key] succeed             case((runGap${runGap}) > $freezeSecond)" }
            }
        }
        prefStore.putLong(key, System.currentTimeMillis())
        // The count starts from -1, so the first run passes 0.
        val runCount = prefStore.getInt(countKey, -1) + 1
        prefStore.putInt(countKey, runCount)
        return runnable(runCount)

    }

    // true once the duration since the first check has passed
    fun isFirstRun(inKey: String, duration: Long): Boolean {
        var enabled = true
        runInDuration(inKey, duration) { enabled = false }
        return enabled
    }

    /**
     * For hour=2 the key is enabledAfterHour2 and the window is 7200 seconds.
     */
    fun enabledAfterHours(hour: Int): Boolean = isFirstRun("enabledAfterHour$hour", hour * 60L * 60)

    fun enabledAfterLongTime(inKey: String = "enabledAfterLongTime"): Boolean = isFirstRun(inKey, longTimeSeconds)

    fun enabledAfterShortTime(inKey: String = "enabledAfterShortTime"): Boolean = isFirstRun(inKey, shortTimeSeconds)

   @JvmStatic
    fun runInDuration(inKey: String, duration: Long, runnable: () -> Any?): Any? {
        // The duration is part of the key, so the same name with a different duration starts its
        // own window.
        val key = "runInDuration_${inKey}_${duration}"

        val systemTime: Long = System.currentTimeMillis()
        var firstRunTime: Long = prefStore.getLong(key, -1)
        // The first call stores the current time, so with a positive duration it always falls
        // inside the window.
        if (firstRunTime < 0) {
            prefStore.putLong(key, systemTime)
            firstRunTime = systemTime
        }
        logger.debug { "[$key] systemTime=$systemTime,firstRunTime=$firstRunTime" }

        val runGap: Long = (systemTime - firstRunTime) / 1000
        if (runGap < duration) {
            logger.debug { "[$key] succeed             case((runGap${runGap}) < $duration)" }
            return runnable()
        }
        logger.debug { "[$key] _failed             case((runGap${runGap}) > $duration)" }
        return null
    }

    fun resetFreeze(key: String) {
        prefStore.putLong(freezeKey(key), 0)
    }

    private inline fun freezeKey(key: String) = "runThenFreeze_$key"
}
