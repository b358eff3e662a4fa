/*
 * Starts the app and, while the shared preferences lack a true migrationCursorToRoom flag, copies
 * the old cursor-based database into Room and logs the success flag the copy reports.
 */
package mic.app.gastosdecompras

import android.app.Activity
import android.os.Bundle
import android.util.Log
import mic.app.gastosdecompras.database.MigrateCursorToRoom
import mic.app.gastosdecompras.json.Services
import mic.app.gastosdecompras.utils.Functions

class MainActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The old database is copied into Room once
        if (!Functions(this).sharedPreferences.getBoolean("migrationCursorToRoom", false)) {
            // The callback only logs, so a false result changes nothing else in the activity.
            MigrateCursorToRoom(this, object : Services.OnFinished {
                override fun onFinish(success: Boolean) {
                    Log.i("MAIN_ACTIVITY", "migrationCursorToRoom: $success")
                }
            })
        }
    }
}
