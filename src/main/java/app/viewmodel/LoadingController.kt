/*
 * Runs suspend work in the view model's coroutine scope and exposes a Compose state that is true
 * while that work runs.
 */
package app.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class LoadingController(private val viewModel: () -> Any) {

    var loading: MutableState<Boolean> = mutableStateOf(false)
        private set

    fun runWithLoading(run: suspend () -> Unit) {
        (viewModel() as ViewModel).viewModelScope.launch {
            loading.value = true
            // Cleared however run ends, also when it throws or is cancelled.
            try {
                run()
            } finally {
                loading.value = false
            }
        }
    }

}
