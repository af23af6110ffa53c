/*
 * An empty marker interface; the open class AdNetwork implements it.
 */
package app.ads2

interface AdActivityTracker
