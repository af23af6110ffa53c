package com.fennotix.lib.room.json

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.room.Room
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import todo.JsonDao
import todo.JsonItem
import app.ads2.AdLogger
import app.ads2.Environment
import app.ads2.ServiceLocator

open class JsonViewModel(val databaseName: String = "database_event") : ViewModel() {

    private val logger: Lazy<AdLogger> = ServiceLocator.getTagged("JsonViewModel")
    val log: AdLogger
        get() = logger.value

    /**
     * Built on first access, so each view model instance opens its own database object under
     * databaseName, closed when the view model is cleared.
     */
    val dao: JsonDao by lazy {
        val context = Environment.application.applicationContext
        val database = Room.databaseBuilder(context, JsonDatabase::class.java, databaseName).build()
        addCloseable { database.close() }
        database.dao
    }

    val items: Flow<List<JsonItem>> by lazy {
        dao.getAll()
    }

    fun addItem(item: JsonItem) = viewModelScope.launch(Dispatchers.IO) {
        dao.insert(item)
        log.debug { "addItem ${item.json}" }
    }

    /**
     * Room rejects queries on the main thread by default, hence Dispatchers.IO here and in
     * addItem.
     */
    fun deleteItem(item: JsonItem) = viewModelScope.launch(Dispatchers.IO) {
        dao.delete(item)
        log.debug { "deleteItem ${item.json}" }
    }

    fun query(list: List<JsonItem>?, json: String): JsonItem? {
        // Matches the whole json string exactly; a null list yields null.
        return list?.firstOrNull { it.json == json }
    }
}
