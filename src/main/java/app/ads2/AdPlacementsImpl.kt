/*
 * A DebugFlags that forwards isDebug to Environment.debugFlagsInstance on each call and keeps no
 * state.
 */
package app.ads2

class AdPlacementsImpl : DebugFlags {
    override fun isDebug(): Boolean = Environment.debugFlagsInstance.isDebug()
}
