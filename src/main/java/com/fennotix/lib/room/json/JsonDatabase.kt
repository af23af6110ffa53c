/*
 * Declares a Room database holding one table of JsonItem rows, reached through its abstract dao
 * property.
 */
package com.fennotix.lib.room.json

import androidx.room.Database
import androidx.room.RoomDatabase
import todo.JsonDao
import todo.JsonItem

@Database(
    entities = [JsonItem::class],
    version = 1,
    exportSchema = false
)
abstract class JsonDatabase : RoomDatabase() {
    abstract val dao: JsonDao

    companion object
}
