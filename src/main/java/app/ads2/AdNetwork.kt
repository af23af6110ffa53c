/*
 * An open class with no body that implements the memberless AdActivityTracker.
 */
package app.ads2

open class AdNetwork : AdActivityTracker
