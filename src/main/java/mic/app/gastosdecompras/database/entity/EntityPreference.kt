/*
 * Holds a preference that links a user to a currency, copied from a cursor on the old database
 * with its key kept.
 */
package mic.app.gastosdecompras.database.entity

import android.database.Cursor
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity(tableName = "preferences")
class EntityPreference() {
    @PrimaryKey
    var pkPreference = 0
    var fkUser = 0
    var fkCurrency = 0

    @Ignore
    constructor(cursor: Cursor) : this() {
        pkPreference = cursor.int("pkPreference")
        fkUser = cursor.int("fkUser")
        fkCurrency = cursor.int("fkCurrency")
    }
}
