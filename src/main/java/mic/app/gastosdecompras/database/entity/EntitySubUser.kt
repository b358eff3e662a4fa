/*
 * Holds a row that links a user to a subscription, copied with its old key from a cursor on the
 * old database.
 */
package mic.app.gastosdecompras.database.entity

import android.database.Cursor
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity(tableName = "sub_users")
class EntitySubUser() {
    @PrimaryKey
    var pkSubUser = 0
    var fkSubscription = 0
    var fkUser = 0

    @Ignore
    constructor(cursor: Cursor) : this() {
        pkSubUser = cursor.int("pkSubUser")
        fkSubscription = cursor.int("fkSubscription")
        fkUser = cursor.int("fkUser")
    }
}
