/*
 * Holds a subscription and its owning user, copied with its old key from a cursor on the old
 * database.
 */
package mic.app.gastosdecompras.database.entity

import android.database.Cursor
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity(tableName = "subscriptions")
class EntitySubscription() {
    @PrimaryKey
    var pkSubscription = 0
    var fkUser = 0

    @Ignore
    constructor(cursor: Cursor) : this() {
        pkSubscription = cursor.int("pkSubscription")
        fkUser = cursor.int("fkUser")
    }
}
