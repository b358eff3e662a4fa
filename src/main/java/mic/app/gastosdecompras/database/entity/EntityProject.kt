/*
 * Holds a project with its name, budget, localUpdate and owning subscription, built from values or
 * from a cursor on the old database.
 */
package mic.app.gastosdecompras.database.entity

import android.database.Cursor
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity(tableName = "projects")
class EntityProject() {
    @PrimaryKey(autoGenerate = true)
    var pkProject = 0
    var name = ""
    var budget = 0.0
    var localUpdate = 0
    var fkSubscription = 0

    @Ignore
    constructor(name: String, budget: Double, localUpdate: Int, fkSubscription: Int) : this() {
        this.name = name
        this.budget = budget
        this.localUpdate = localUpdate
        this.fkSubscription = fkSubscription
    }

    /**
     * Passes the cursor's columns to the value constructor and then sets the key; a mended table
     * with only a name yields budget 0.0 and zero keys.
     */
    @Ignore
    constructor(cursor: Cursor) : this(
        cursor.text("name"), cursor.double("budget"), cursor.int("localUpdate"), cursor.int("fkSubscription")
    ) {
        pkProject = cursor.int("pkProject")
    }
}
