/*
 * Holds one movement (an amount with its sign, user, category, project, detail and date) and
 * copies it column by column from a cursor on the old database.
 */
package mic.app.gastosdecompras.database.entity

import android.database.Cursor
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity(tableName = "movements")
class EntityMovement() {
    /**
     * Plain key: a copied movement keeps its old key, so DaoBase's ignoring insert skips a
     * movement that Room already holds.
     */
    @PrimaryKey
    var pkMovement = 0
    var fkUser = 0
    var fkCategory = 0
    var fkProject = 0
    var amount = 0.0
    var detail = ""
    var date = ""
    var sign = ""
    var localUpdate = 0

    @Ignore
    constructor(cursor: Cursor) : this() {
        pkMovement = cursor.int("pkMovement")
        fkUser = cursor.int("fkUser")
        fkCategory = cursor.int("fkCategory")
        fkProject = cursor.int("fkProject")
        amount = cursor.double("amount")
        detail = cursor.text("detail")
        date = cursor.text("date")
        sign = cursor.text("sign")
        localUpdate = cursor.int("localUpdate")
    }
}
