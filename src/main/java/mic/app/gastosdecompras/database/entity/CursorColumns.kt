package mic.app.gastosdecompras.database.entity

import android.database.Cursor

// Old rows of a mended table hold NULL in the added columns; they read as 0, 0.0 and "".
internal fun Cursor.int(column: String) = getInt(getColumnIndexOrThrow(column))

internal fun Cursor.double(column: String) = getDouble(getColumnIndexOrThrow(column))

internal fun Cursor.text(column: String): String = getString(getColumnIndexOrThrow(column)) ?: ""
