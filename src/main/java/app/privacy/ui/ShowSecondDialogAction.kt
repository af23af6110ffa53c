/*
 * Sets the boolean held in the Ref to true; it throws if the Ref's element is still null.
 */
package app.privacy.ui

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

class ShowSecondDialogAction(private val stateRef: Ref.ObjectRef<MutableState<Boolean>>) : () -> Unit {
    override fun invoke() {
        stateRef.element!!.value = true
    }
}
