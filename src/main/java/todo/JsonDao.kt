/*
 * Room access to the json_item table: getAll emits the whole table as a Flow, which Room emits
 * again after each change, while insert and delete suspend.
 */
package todo

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface JsonDao {
    @Query("SELECT * FROM json_item")
    fun getAll(): Flow<List<JsonItem>>

    @Insert
    suspend fun insert(item: JsonItem)

    @Delete
    suspend fun delete(item: JsonItem)
}
