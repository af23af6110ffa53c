/*
 * Returns the same constant message string each time it is invoked.
 */
package switchlist

internal val RedrawLogMessage: () -> String = {
    "SwitchListScreen redraw"
}
