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
            run()
            // Cleared only after run returns normally.
            loading.value = false
        }
    }

}
