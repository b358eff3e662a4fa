/*
 * Holds a user's key and email, copied with the old key from a cursor on the old database; a NULL
 * email reads as "".
 */
package mic.app.gastosdecompras.database.entity

import android.database.Cursor
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity(tableName = "users")
class EntityUser() {
    @PrimaryKey
    var pkUser = 0
    var email = ""

    @Ignore
    constructor(cursor: Cursor) : this() {
        pkUser = cursor.int("pkUser")
        email = cursor.text("email")
    }
}
