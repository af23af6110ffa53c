/*
 * A single query, isDebug, which AdPlacementsImpl answers by forwarding to Environment.
 */
package app.ads2

interface DebugFlags {
    fun isDebug(): Boolean
}
