/*
 * Opens the old database.db and keeps its schema complete. At creation, at upgrade and on request,
 * it creates any missing table and adds any missing column from one column list per table.
 * getCursor runs a raw read and hands the open cursor to the caller, who must close it.
 */
package mic.app.gastosdecompras.files

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The old cursor-based database, database.db.
 */
class DatabaseV2(context: Context) : SQLiteOpenHelper(context, "database.db", null, 1) {

    /**
     * Column definitions for each table, each starting with the column's name, which verifyColumns
     * splits off to find the columns a table lacks.
     */
    private val tables = mapOf(
        "currencies" to listOf("pkCurrency INTEGER PRIMARY KEY", "code TEXT", "symbol TEXT"),
        "users" to listOf("pkUser INTEGER PRIMARY KEY", "email TEXT"),
        "subscriptions" to listOf("pkSubscription INTEGER PRIMARY KEY", "fkUser INTEGER"),
        "preferences" to listOf("pkPreference INTEGER PRIMARY KEY", "fkUser INTEGER", "fkCurrency INTEGER"),
        "sub_users" to listOf("pkSubUser INTEGER PRIMARY KEY", "fkSubscription INTEGER", "fkUser INTEGER"),
        "projects" to listOf(
            "pkProject INTEGER PRIMARY KEY", "name TEXT", "budget REAL", "localUpdate INTEGER",
            "fkSubscription INTEGER"
        ),
        "categories" to listOf("pkCategory INTEGER PRIMARY KEY", "name TEXT", "sign TEXT", "fkSubscription INTEGER"),
        "movements" to listOf(
            "pkMovement INTEGER PRIMARY KEY", "fkUser INTEGER", "fkCategory INTEGER", "fkProject INTEGER",
            "amount REAL", "detail TEXT", "date TEXT", "sign TEXT", "localUpdate INTEGER"
        )
    )

    /**
     * Creation and upgrade run the same check, so either path leaves every listed table and column
     * in place.
     */
    override fun onCreate(db: SQLiteDatabase) = verifyColumns(db)

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = verifyColumns(db)

    fun getCursor(query: String): Cursor = readableDatabase.rawQuery(query, null)

    /**
     * Creates each missing table and adds each column that an older copy of a table lacks.
     */
    fun verifyColumns() = verifyColumns(writableDatabase)

    private fun verifyColumns(db: SQLiteDatabase) {
        for ((table, columns) in tables) {
            db.execSQL("CREATE TABLE IF NOT EXISTS $table (${columns.joinToString()})")
            // LIMIT 0 returns no rows but still reports the table's column names.
            val existing = db.rawQuery("SELECT * FROM $table LIMIT 0", null).use { it.columnNames.toSet() }
            for (column in columns) {
                // "budget REAL" gives "budget"; a projects table with only pkProject and name gets
                // budget, localUpdate and fkSubscription added, and its old rows hold NULL in
                // them.
                if (column.substringBefore(' ') !in existing) {
                    db.execSQL("ALTER TABLE $table ADD COLUMN $column")
                }
            }
        }
    }
}
