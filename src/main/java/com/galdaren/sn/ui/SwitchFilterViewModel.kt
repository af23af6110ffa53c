package com.galdaren.sn.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.fennotix.lib.room.json.JsonViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.switchfilter.SwitchFilterState
import todo.JsonItem
import util.optString
import util.parseNested

class SwitchFilterViewModel : JsonViewModel() {

    val gameIdState: MutableState<String> = mutableStateOf("")
    val addedState: MutableState<Boolean> = mutableStateOf(false)
    val nameState: MutableState<String> = mutableStateOf("")

    val idGenerator: SwitchFilterState = SwitchFilterState()
    val counterState = mutableStateOf(idGenerator.buildUrl(1))

    // Keeps watching the stored items and deletes every one whose oldGameId matches.
    fun delete(oldGameID: String) {

        viewModelScope.launch {
            // collectLatest never returns while the scope is alive, so each call adds another
            // collector that also deletes matching items stored later.
            todos.collectLatest { list ->
                list.forEach { todoItem ->
                    val name = parseNested(todoItem.json).optString("oldGameId", "")
                    // An item without oldGameId reads as "", so an empty oldGameID matches it.
                    if (name == oldGameID) {
                        deleteTodo(todoItem)
                    }
                }
            }
        }
    }

    fun checkAdded(list : List<JsonItem>?, oldGameID: String, added: MutableState<Boolean>) {
        viewModelScope.launch {
            // A null list counts as not added.
            val isAdded = list?.any { todoItem ->
                val gameID = parseNested(todoItem.json).optString("oldGameId", "")
                events.debug { "isAdded gameID=$gameID current=$oldGameID" }
                gameID == oldGameID
            } ?: false
            added.value = isAdded
            events.debug { "isAdded current=$oldGameID" }
        }
    }

    fun resetCounter() {
        // Restores the value counterState starts with.
        counterState.value = idGenerator.buildUrl(1)
    }
}
