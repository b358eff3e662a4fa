/*
 * Holds a category row, built either from a name and sign or from a row of the old database.
 */
package mic.app.gastosdecompras.database.entity

import android.database.Cursor
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity(tableName = "categories")
class EntityCategory() {
    @PrimaryKey(autoGenerate = true)
    var pkCategory = 0
    var name = ""
    var sign = ""
    var fkSubscription = 0

    @Ignore
    constructor(name: String, sign: String) : this() {
        this.name = name
        this.sign = sign
    }

    @Ignore
    constructor(cursor: Cursor) : this(cursor.text("name"), cursor.text("sign")) {
        pkCategory = cursor.int("pkCategory")
        fkSubscription = cursor.int("fkSubscription")
    }
}
