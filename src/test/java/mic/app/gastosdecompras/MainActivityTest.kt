/*
 * Checks that the first start of MainActivity copies the old database into Room and sets the
 * migration flag, and that a later start copies nothing.
 */
package mic.app.gastosdecompras

import mic.app.gastosdecompras.database.Room
import mic.app.gastosdecompras.utils.Functions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startMigratesTheOldDatabaseOnce() {
        val context = RuntimeEnvironment.getApplication()
        writeOld(context, "users", 1, "ana@example.com")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val room = Room.database(context)
        // Only key 1 is expected, so no default user 0 appears when the old file holds users.
        assertEquals(listOf(1), room.DaoUser().all.map { it.pkUser })
        assertTrue(Functions(context).sharedPreferences.getBoolean("migrationCursorToRoom", false))

        // User 2 is written after the flag is set, so the second start must skip the copy and Room
        // must still hold only user 1.
        writeOld(context, "users", 2, "luis@example.com")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals(listOf(1), room.DaoUser().all.map { it.pkUser })
    }
}
