package app.tls

import java.lang.reflect.Method

/**
 * Reflective access to dalvik.system.CloseGuard.
 *
 * [open] returns a CloseGuard opened for the given closer. It is null when CloseGuard is not
 * available or the call fails.
 *
 * [warnIfOpen] calls warnIfOpen on the given CloseGuard. Returns true if the call succeeded.
 */
class CloseGuardReflector(
  private val getMethod: Method?,
  private val openMethod: Method?,
  private val warnIfOpenMethod: Method?
) {
  fun open(closer: String): Any? {
    // When the factory could not resolve CloseGuard every method is null, so open returns null
    // without any reflective call.
    if (getMethod == null) return null
    return try {
      val closeGuardInstance = getMethod.invoke(null)
      // openMethod is resolved together with getMethod, so it is non-null here; any invoke failure
      // is caught below.
      openMethod!!.invoke(closeGuardInstance, closer)
      closeGuardInstance
    } catch (_: Exception) {
      null
    }
  }

  /**
   * A null instance, from a failed open or missing CloseGuard, gives false without a reflective
   * call.
   */
  fun warnIfOpen(closeGuardInstance: Any?): Boolean {
    return if (closeGuardInstance != null) {
      try {
        warnIfOpenMethod!!.invoke(closeGuardInstance)
        true
      } catch (_: Exception) {
        false
      }
    } else {
      false
    }
  }

  companion object Factory {
    fun create(): CloseGuardReflector {
      return try {
        val closeGuardClass = Class.forName("dalvik.system.CloseGuard")
        CloseGuardReflector(
            closeGuardClass.getMethod("get"), closeGuardClass.getMethod("open", String::class.java),
            closeGuardClass.getMethod("warnIfOpen")
        )
      } catch (_: Exception) {
        // Any lookup failure, such as ClassNotFoundException when the class is absent, leaves all
        // methods null so calls degrade to null or false.
        CloseGuardReflector(null, null, null)
      }
    }
  }
}
