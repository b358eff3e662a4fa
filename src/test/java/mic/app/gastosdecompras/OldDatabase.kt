package mic.app.gastosdecompras

import android.content.Context
import mic.app.gastosdecompras.files.DatabaseV2

/**
 * Writes one row into the old database, database.db, as the old app left it.
 */
fun writeOld(context: Context, table: String, vararg values: Any) = DatabaseV2(context).use {
    it.writableDatabase.execSQL("INSERT INTO $table VALUES (${values.joinToString { "?" }})", values)
}
