/*
 * Runs the migration straight from its constructor on old rows written through DatabaseV2, then
 * checks what lands in Room. The cases are a full copy of each table, the defaults for an empty
 * file, reads of columns added to an old table, and the rehoming of movements whose project or
 * category does not exist.
 */
package mic.app.gastosdecompras.database

import android.database.sqlite.SQLiteDatabase
import mic.app.gastosdecompras.json.Services
import mic.app.gastosdecompras.utils.Functions
import mic.app.gastosdecompras.writeOld
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MigrateCursorToRoomTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Opened on first use, which in every test comes after migrate().
     */
    private val room by lazy { Room.database(context) }

    /**
     * Captures the callback's result; null means onFinish was not called before the constructor
     * returned. The flag must be set whatever the result.
     */
    private fun migrate(): Boolean? {
        var result: Boolean? = null
        MigrateCursorToRoom(context, object : Services.OnFinished {
            override fun onFinish(success: Boolean) {
                result = success
            }
        })
        assertTrue(Functions(context).sharedPreferences.getBoolean("migrationCursorToRoom", false))
        return result
    }

    @Test
    fun copiesEveryTable() {
        // One row per table, linked by keys: user 1 owns subscription 3, which holds project 5 and
        // category 6; movement 8 points at both, and preference 2 picks currency 7.
        writeOld(context, "currencies", 7, "JPY", "¥")
        writeOld(context, "users", 1, "ana@example.com")
        writeOld(context, "subscriptions", 3, 1)
        writeOld(context, "preferences", 2, 1, 7)
        writeOld(context, "sub_users", 4, 3, 1)
        writeOld(context, "projects", 5, "Casa", 100.5, 1, 3)
        writeOld(context, "categories", 6, "Comida", "-", 3)
        writeOld(context, "movements", 8, 1, 6, 5, 12.5, "pan", "2024-01-02", "-", 1)

        assertEquals(true, migrate())
        assertEquals("JPY", room.DaoCurrency().all.single().code)
        assertEquals("ana@example.com", room.DaoUser().all.single().email)
        assertEquals(1, room.DaoSubscription().all.single().fkUser)
        assertEquals(7, room.DaoPreference().getPk(2).fkCurrency)
        assertEquals(3, room.DaoSubUser().all.single().fkSubscription)
        assertEquals(100.5, room.DaoProject()[5].budget, 0.0)
        assertEquals("Comida", room.DaoCategory()[6].name)
        val movement = room.DaoMovement().all.single()
        // Keys and links must arrive exactly as written, not renumbered.
        assertEquals(listOf(8, 6, 5, 1), listOf(movement.pkMovement, movement.fkCategory, movement.fkProject, movement.localUpdate))
        assertEquals("pan 2024-01-02 - 12.5", "${movement.detail} ${movement.date} ${movement.sign} ${movement.amount}")
    }

    @Test
    fun emptyOldDatabaseGivesTheDefaults() {
        // With no old rows, Room still gets the built-in currencies, user 0 with subscription 0,
        // preference 0, and project0 plus both category0 rows under subscription 0.
        assertEquals(true, migrate())
        assertEquals(Room.getCurrencies().map { it.pkCurrency }, room.DaoCurrency().all.map { it.pkCurrency })
        assertEquals(0, room.DaoUser().all.single().pkUser)
        assertEquals(listOf(0, 0), room.DaoSubscription().all.single().let { listOf(it.pkSubscription, it.fkUser) })
        assertNotNull(room.DaoPreference().getPk(0))
        assertNotNull(room.DaoProject()["project0", 0])
        assertNotNull(room.DaoCategory().getByName(0, "category0", "-"))
        assertNotNull(room.DaoCategory().getByName(0, "category0", "+"))
    }

    @Test
    fun oldTableWithoutSomeColumnsIsMendedAndMigrates() {
        val file = context.getDatabasePath("database.db")
        file.parentFile!!.mkdirs()
        // Builds an old projects table with only pkProject and name; version 1 matches DatabaseV2,
        // so opening the file runs neither onCreate nor onUpgrade.
        SQLiteDatabase.openOrCreateDatabase(file, null).use {
            it.execSQL("CREATE TABLE projects (pkProject INTEGER PRIMARY KEY, name TEXT)")
            it.execSQL("INSERT INTO projects VALUES (?, ?)", arrayOf<Any>(5, "Casa"))
            it.version = 1
        }

        migrate()
        val project = room.DaoProject()[5]
        // The three columns the old table lacked read back as 0.0, 0 and 0.
        assertEquals(listOf("Casa", 0.0, 0, 0), listOf(project.name, project.budget, project.localUpdate, project.fkSubscription))
    }

    @Test
    fun movementsWithoutProjectOrCategoryGoToTheDefaultsOfTheirUsersSubscription() {
        writeOld(context, "users", 1, "ana@example.com")
        writeOld(context, "subscriptions", 5, 1)
        // Category 77 and project 99 exist nowhere in the old file, and user 1 owns subscription
        // 5.
        writeOld(context, "movements", 1, 1, 77, 99, 10.0, "", "", "-", 1)
        writeOld(context, "movements", 2, 1, 77, 99, 20.0, "", "", "+", 1)

        migrate()
        val project0 = room.DaoProject()["project0", 5]
        val movements = room.DaoMovement().all
        assertEquals(2, movements.size)
        for (movement in movements) {
            // Each movement must point at project0 of subscription 5 and at the category0 whose
            // sign matches its own.
            assertEquals(project0.pkProject, movement.fkProject)
            assertEquals(room.DaoCategory().getByName(5, "category0", movement.sign).pkCategory, movement.fkCategory)
        }
    }

    @Test
    fun movementOfAUserWithoutSubscriptionGoesToTheDefaultsOfTheAppsSubscription() {
        writeOld(context, "subscriptions", 5, 1)
        // User 2 owns no subscription, since subscription 5 belongs to user 1, so the defaults of
        // subscription 0 are expected.
        writeOld(context, "movements", 1, 2, 77, 99, 10.0, "", "", "-", 1)

        migrate()
        val movement = room.DaoMovement().all.single()
        assertEquals(room.DaoProject()["project0", 0].pkProject, movement.fkProject)
        assertEquals(room.DaoCategory().getByName(0, "category0", "-").pkCategory, movement.fkCategory)
    }
}
