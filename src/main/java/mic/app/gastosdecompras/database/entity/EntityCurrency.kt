/*
 * Holds a currency row and can copy one from a cursor on the old database.
 */
package mic.app.gastosdecompras.database.entity

import android.database.Cursor
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity(tableName = "currencies")
class EntityCurrency() {
    @PrimaryKey
    var pkCurrency = 0
    var code = ""
    var symbol = ""

    @Ignore
    constructor(cursor: Cursor) : this() {
        pkCurrency = cursor.int("pkCurrency")
        code = cursor.text("code")
        symbol = cursor.text("symbol")
    }
}
