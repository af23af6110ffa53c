package com.galdaren.sn.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.fennotix.lib.room.json.JsonViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.switchfilter.SwitchFilterState
import todo.JsonItem
import app.ads2.optString
import app.ads2.parseNested

class SwitchFilterViewModel : JsonViewModel() {

    val gameIdState: MutableState<String> = mutableStateOf("")
    val addedState: MutableState<Boolean> = mutableStateOf(false)
    val nameState: MutableState<String> = mutableStateOf("")

    val filter: SwitchFilterState = SwitchFilterState()
    val counterState = mutableStateOf(filter.buildUrl(1))

    /**
     * The label of the game type tab shown; it starts at the type's default selection.
     */
    val selectedType: MutableState<String> = mutableStateOf(filter.type.selected.first())

    /**
     * The list URL of the selected type and filters.
     */
    fun listUrl(): String = counterState.value

    /**
     * Takes the selected type and filters into the list URL.
     */
    fun reload() {
        filter.type.selected.clear()
        filter.type.selected.add(selectedType.value)
        counterState.value = filter.buildUrl(1)
    }

    /**
     * Searches games by title.
     */
    fun search(keyword: String) {
        nameState.value = keyword
    }

    // Deletes every stored item whose oldGameId matches.
    fun delete(oldGameID: String) {

        viewModelScope.launch {
            // One look at the stored items, so an item stored again later stays.
            items.first().let { list ->
                list.forEach { item ->
                    val name = parseNested(item.json).optString("oldGameId", "")
                    // An item without oldGameId reads as "", so an empty oldGameID matches it.
                    if (name == oldGameID) {
                        deleteItem(item)
                    }
                }
            }
        }
    }

    fun checkAdded(list : List<JsonItem>?, oldGameID: String, added: MutableState<Boolean>) {
        viewModelScope.launch {
            // A null list counts as not added.
            val isAdded = list?.any { item ->
                val gameID = parseNested(item.json).optString("oldGameId", "")
                log.debug { "isAdded gameID=$gameID current=$oldGameID" }
                gameID == oldGameID
            } ?: false
            added.value = isAdded
            log.debug { "isAdded current=$oldGameID" }
        }
    }

    fun resetCounter() {
        // Restores the value counterState starts with.
        counterState.value = filter.buildUrl(1)
    }
}
