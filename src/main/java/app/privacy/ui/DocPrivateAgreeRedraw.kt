/*
 * A function object that returns the same fixed label string on every call.
 */
package app.privacy.ui

object DocPrivateAgreeRedraw : () -> String by {
    "DocPrivateAgreeScreen redraw"
}
