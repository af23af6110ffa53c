package todo

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One stored JSON text, such as a favourite game.
 */
@Entity(tableName = "json_item")
data class JsonItem(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    @ColumnInfo(name = "json") val json: String,
)
