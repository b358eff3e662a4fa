/*
 * Copies the tables of an older SQLite database, read through DatabaseV2 cursors, into the Room
 * database. Constructing the class runs the whole migration synchronously. First the old schema's
 * columns are checked. Then currencies, users, subscriptions, preferences, sub-users, projects,
 * categories and movements are migrated in that fixed order, each step's callback launching the
 * next. Most tables only gain rows whose key Room lacks; categories and projects also update
 * existing rows, and movements are copied only into an empty Room table. At the end a
 * shared-preferences flag is set and the caller's listener receives true.
 */
package mic.app.gastosdecompras.database

import android.content.Context
import android.content.SharedPreferences
import android.database.Cursor
import android.util.Log
import mic.app.gastosdecompras.database.entity.EntityCategory
import mic.app.gastosdecompras.database.entity.EntityCurrency
import mic.app.gastosdecompras.database.entity.EntityMovement
import mic.app.gastosdecompras.database.entity.EntityPreference
import mic.app.gastosdecompras.database.entity.EntityProject
import mic.app.gastosdecompras.database.entity.EntitySubUser
import mic.app.gastosdecompras.database.entity.EntitySubscription
import mic.app.gastosdecompras.database.entity.EntityUser
import mic.app.gastosdecompras.files.DatabaseV2
import mic.app.gastosdecompras.json.Services
import mic.app.gastosdecompras.utils.Functions
import mic.app.gastosdecompras.utils.Utilities

/**
 * All work happens in init, so the constructor returns only after every step and the final
 * listener call have run on the calling thread. The listener property is the caller's callback;
 * inside the migrate methods a parameter of the same name shadows it and refers to the next link
 * of the chain instead.
 */
class MigrateCursorToRoom(val context: Context, var listener: Services.OnFinished) : Services() {


    private var database: DatabaseV2 = DatabaseV2(context)
    private var utilities: Utilities = Utilities(context)
    private var room: Room = Room.database(context)
    /**
     * Reassigned by every step. Each step closes it before invoking its callback, because the next
     * step overwrites this field and the earlier cursor would otherwise stay open.
     */
    private lateinit var cursor: Cursor
    private val TAG = "MIGRATE_CURSOR_TO_ROOM"
    /**
     * Receives the completion flag written by finishMigration.
     */
    private var sharedPreferences: SharedPreferences = Functions(context).sharedPreferences


    init {
        migrateInformation()
    }

    /**
     * The anonymous callback starts the chain: each start method runs one migrate step and hands
     * it a callback that calls the next start method. The migration order is therefore set by
     * these callbacks, not by the order of the declarations below.
     */
    private fun migrateInformation() {
        // Check the tables and columns of the old database
        database.verifyColumns()
        // Start migration
        migrateCurrency(object : OnFinished {
            override fun onFinish(success: Boolean) {
                startUserMigration(this@MigrateCursorToRoom, success)
            }
        })
    }

    /**
     * Existing Room currencies are read once before the loop; each old row whose pkCurrency is
     * absent is collected and inserted in one batch, while rows already in Room are left
     * unchanged. Two old rows with the same key both pass the filter, since the batch is not
     * checked against itself.
     */
    private fun migrateCurrency(listener: OnFinished) {
        cursor = database.getCursor("SELECT * FROM currencies")
        val roomList = room.DaoCurrency().all
        if (cursor.count > 0) {
            val currencies = arrayListOf<EntityCurrency>()
            while (cursor.moveToNext()) {
                val currency = EntityCurrency(cursor)
                val results = roomList.filter {
                    it.pkCurrency == currency.pkCurrency
                }
                if (results.isEmpty()) {
                    currencies.add(currency)
                }
            }
            room.DaoCurrency().insert(currencies)
        } else {
            // An empty old table instead seeds Room with the built-in currency list, without
            // checking what Room already holds.
            val currencyList = Room.getCurrencies()
            room.DaoCurrency().insert(currencyList)
        }
        cursor.close()
        listener.onFinish(true)
    }

    /**
     * Unlike the batch steps, each category is looked up individually, so an existing Room row is
     * overwritten with the old values. A repeated key in the old table therefore ends in an update
     * rather than a second insert. With no old categories, the defaults are created under
     * utilities.fkSubscription even if Room already has categories.
     */
    private fun migrateCategory(listener: OnFinished) {
        Log.i(TAG, "migrateCategory: ")
        cursor = database.getCursor("SELECT * FROM categories")

        if (cursor.count > 0) {
            while (cursor.moveToNext()) {
                val category = EntityCategory(cursor)
                if (room.DaoCategory().get(category.pkCategory) == null) {
                    room.DaoCategory().insert(category)
                } else {
                    room.DaoCategory().update(category)
                }
            }
        } else {
            val categoryList = Room.getCategories(context, utilities.fkSubscription)
            room.DaoCategory().insert(categoryList)
        }
        cursor.close()
        listener.onFinish(true)
    }

    /**
     * Runs after projects, so that migrateMovement, called next, can resolve movements against
     * migrated categories and projects before falling back to defaults.
     */
    private fun startCategoryMigration(
        migrateCursorToRoom: MigrateCursorToRoom,
        success: Boolean
    ) {
        migrateCursorToRoom.migrateCategory(object : OnFinished {
            override fun onFinish(success: Boolean) {
                startMovementMigration(migrateCursorToRoom, success)
            }
        })
    }

    private fun startMovementMigration(migrateCursorToRoom: MigrateCursorToRoom, success: Boolean) {
        migrateCursorToRoom.migrateMovement(object : OnFinished {
            override fun onFinish(success: Boolean) {
                finishMigration(migrateCursorToRoom, success)
            }
        })
    }

    /**
     * Subscriptions are migrated after users and before projects, because migrateProject checks
     * each project's subscription.
     */
    private fun startSubscriptionMigration(
        migrateCursorToRoom: MigrateCursorToRoom,
        success: Boolean
    ) {
        migrateCursorToRoom.migrateSubscription(object : OnFinished {
            override fun onFinish(success: Boolean) {
                startPreferenceMigration(migrateCursorToRoom, success)
            }
        })
    }

    /**
     * Second link, reached once currencies are done.
     */
    private fun startUserMigration(migrateCursorToRoom: MigrateCursorToRoom, success: Boolean) {
        migrateCursorToRoom.migrateUser(object : OnFinished {
            override fun onFinish(success: Boolean) {
                startSubscriptionMigration(migrateCursorToRoom, success)
            }
        })
    }

    /**
     * Fifth link, after preferences; it leads on to projects.
     */
    private fun startSubUserMigration(migrateCursorToRoom: MigrateCursorToRoom, success: Boolean) {
        migrateCursorToRoom.migrateSubUser(object : OnFinished {
            override fun onFinish(success: Boolean) {
                startProjectMigration(migrateCursorToRoom, success)
            }
        })
    }

    /**
     * Projects must be in Room before migrateMovement resolves each movement's fkProject.
     */
    private fun startProjectMigration(migrateCursorToRoom: MigrateCursorToRoom, success: Boolean) {
        migrateCursorToRoom.migrateProject(object : OnFinished {
            override fun onFinish(success: Boolean) {
                startCategoryMigration(migrateCursorToRoom, success)
            }
        })
    }

    /**
     * Fourth link, between subscriptions and sub-users.
     */
    private fun startPreferenceMigration(
        migrateCursorToRoom: MigrateCursorToRoom,
        success: Boolean
    ) {
        migrateCursorToRoom.migratePreference(object : OnFinished {
            override fun onFinish(success: Boolean) {
                startSubUserMigration(migrateCursorToRoom, success)
            }
        })
    }

    /**
     * Last link. The flag is written with apply, so the disk write is asynchronous, while the
     * caller's listener is told true right after.
     */
    private fun finishMigration(migrateCursorToRoom: MigrateCursorToRoom, success: Boolean) {
        migrateCursorToRoom.sharedPreferences.edit().putBoolean("migrationCursorToRoom", true)
            .apply()
        migrateCursorToRoom.listener.onFinish(true)
    }

    /**
     * Skipped entirely, apart from closing the cursor and reporting, when the old table is empty
     * or Room already holds any movement. A rerun therefore never duplicates or overwrites
     * movements.
     */
    private fun migrateMovement(listener: OnFinished) {
        Log.i(TAG, "migrateMovement:")
        cursor = database.getCursor("SELECT * FROM movements")
        val roomList = room.DaoMovement().all
        // If no subscription matches utilities.fkSubscription, the first movement whose user owns
        // one supplies it. That subscription is then kept for all later movements; until then the
        // defaults go under utilities.fkSubscription.
        var subscription: EntitySubscription? = room.DaoSubscription()[utilities.fkSubscription]
        var fkSubscription: Int = subscription?.pkSubscription ?: utilities.fkSubscription

        if (cursor.count > 0 && roomList.isEmpty()) {
            while (cursor.moveToNext()) {
                val movement = EntityMovement(cursor)
                if (subscription == null) {
                    subscription = room.DaoSubscription().getByUser(movement.fkUser)
                    if (subscription != null) {
                        fkSubscription = subscription.pkSubscription
                    }
                }
                val result = room.DaoMovement()[movement.pkMovement]
                val category = room.DaoCategory()[movement.fkCategory]
                val project = room.DaoProject()[movement.fkProject]
                room.DaoUser()[movement.fkUser]

                // A movement whose project is missing from Room is moved to the "project0" project
                // of fkSubscription. That project is created on first need and re-read to obtain
                // its pkProject, and later orphans reuse it. If the re-read finds nothing,
                // fkProject keeps its old value.
                if (project == null) {
                    // Verify if exist the project by default
                    val projectDb = room.DaoProject()["project0", fkSubscription]
                    if (projectDb == null) {
                        // Create the default project
                        val defaultProject = EntityProject("project0", 0.0, 0, fkSubscription)
                        room.DaoProject().insert(defaultProject)
                        // Get the default project
                        val defaultProjectDb = room.DaoProject().getProject("project0", fkSubscription)
                        if (defaultProjectDb != null){
                            movement.fkProject = defaultProjectDb.pkProject
                        }
                    } else {
                        movement.fkProject = projectDb.pkProject
                    }
                }
                // Same fallback for categories, but the lookup is keyed by subscription, name and
                // sign. Orphaned movements with two different sign values under one subscription
                // therefore produce two "category0" rows.
                if(category == null){
                    // Verify if exist the category by default
                    val categoryDb = room.DaoCategory().getByName(fkSubscription, "category0", movement.sign)
                    if(categoryDb == null){
                        // Create the default category
                        val defaultCategory = EntityCategory("category0", movement.sign)
                        defaultCategory.fkSubscription = fkSubscription
                        room.DaoCategory().insert(defaultCategory)
                        // Get the default category
                        val defaultCategoryDb = room.DaoCategory().getByName(fkSubscription, "category0", movement.sign)
                        if (defaultCategoryDb != null){
                            movement.fkCategory = defaultCategoryDb.pkCategory
                        }
                    } else {
                        movement.fkCategory = categoryDb.pkCategory
                    }
                }

                // Room's movement table is empty when the loop starts, so result is non-null only
                // when an earlier row of this same loop had the same pkMovement. That duplicate
                // then updates the row just inserted.
                if (result != null) {
                    room.DaoMovement().update(movement)
                } else {
                    // Only new inserts are affected. fkSubscription is 0 either when no
                    // subscription was found and utilities.fkSubscription is 0, or when the
                    // resolved subscription's own key is 0.
                    if(fkSubscription == 0) movement.localUpdate = 0
                    room.DaoMovement().insert(movement)
                }
            }
        }
        cursor.close()
        listener.onFinish(true)
    }

    /**
     * Same insert-only batch pattern as currencies. With no old subscriptions, one
     * EntitySubscription with fkUser 0 is inserted only if Room has none, so reruns add no further
     * defaults.
     */
    private fun migrateSubscription(listener: OnFinished) {
        Log.i(TAG, "migrateSubscription: ")
        cursor = database.getCursor("SELECT * FROM subscriptions")
        val roomList = room.DaoSubscription().all

        if (cursor.count > 0) {
            val subscriptions = arrayListOf<EntitySubscription>()
            while (cursor.moveToNext()) {
                val subscription = EntitySubscription(cursor)
                val result = roomList.filter {
                    it.pkSubscription == subscription.pkSubscription
                }
                if (result.isEmpty()) {
                    subscriptions.add(subscription)
                }
            }
            room.DaoSubscription().insert(subscriptions)
        } else {
            if (roomList.isEmpty()) {
                val subscription = EntitySubscription()
                subscription.fkUser = 0
                room.DaoSubscription().insert(subscription)
            }
        }
        cursor.close()
        listener.onFinish(true)
    }

    /**
     * Same insert-only pattern. An empty old table yields one default EntityUser only when Room
     * has no users.
     */
    private fun migrateUser(listener: OnFinished) {
        Log.i(TAG, "migrateUser: ")
        cursor = database.getCursor("SELECT * FROM users")
        val roomList = room.DaoUser().all

        if (cursor.count > 0) {
            val users = arrayListOf<EntityUser>()
            while (cursor.moveToNext()) {
                val user = EntityUser(cursor)
                val results = roomList.filter {
                    it.pkUser == user.pkUser
                }
                if (results.isEmpty()) {
                    users.add(user)
                }
            }
            room.DaoUser().insert(users)
        } else {
            if (roomList.isEmpty()) {
                val user = EntityUser()
                room.DaoUser().insert(user)
            }
        }
        cursor.close()
        listener.onFinish(true)
    }

    /**
     * Only the batch insert; an empty old table adds nothing, because no default sub-user is
     * created.
     */
    private fun migrateSubUser(listener: OnFinished) {
        cursor = database.getCursor("SELECT * FROM sub_users")
        val roomList = room.DaoSubUser().all

        if (cursor.count > 0) {
            val users = arrayListOf<EntitySubUser>()
            while (cursor.moveToNext()) {
                val user = EntitySubUser(cursor)
                val results = roomList.filter {
                    it.pkSubUser == user.pkSubUser
                }
                if (results.isEmpty()) {
                    users.add(user)
                }
            }
            room.DaoSubUser().insert(users)
        }
        cursor.close()
        listener.onFinish(true)
    }

    /**
     * Insert-or-update per row, like categories. Before a new project is inserted, a default
     * EntitySubscription() is added if Room has no subscription for the project's fkSubscription.
     * The project itself keeps its original fkSubscription.
     */
    private fun migrateProject(listener: OnFinished) {
        Log.i(TAG, "migrateProject: ")
        cursor = database.getCursor("SELECT * FROM projects")

        if (cursor.count > 0) {
            while (cursor.moveToNext()) {
                val project = EntityProject(cursor)
                if (room.DaoProject()[project.pkProject] == null) {
                    if (room.DaoSubscription()[project.fkSubscription] == null) {
                        val subscription = EntitySubscription()
                        room.DaoSubscription().insert(subscription)
                    }
                    room.DaoProject().insert(project)
                } else {
                    room.DaoProject().update(project)
                }
            }
        } else {
            // With no old projects, the default projects are inserted under
            // utilities.fkSubscription without checking Room first.
            val projectList = Room.getProjects(context, utilities.fkSubscription)
            room.DaoProject().insert(projectList)
        }
        cursor.close()
        listener.onFinish(true)
    }

    /**
     * Batch insert as above. The empty-table default is guarded by getPk(0) rather than by Room
     * being empty, so a preference with fkUser 0 is added only when that lookup finds nothing.
     */
    private fun migratePreference(listener: OnFinished) {
        cursor = database.getCursor("SELECT * FROM preferences")
        val roomList = room.DaoPreference().all

        if (cursor.count > 0) {
            val preferences = arrayListOf<EntityPreference>()
            while (cursor.moveToNext()) {
                val preference = EntityPreference(cursor)
                val result = roomList.filter {
                    it.pkPreference == preference.pkPreference
                }
                if (result.isEmpty()) {
                    preferences.add(preference)
                }
            }
            room.DaoPreference().insert(preferences)
        } else {
            if (room.DaoPreference().getPk(0) == null) {
                val preference = EntityPreference()
                preference.fkUser = 0
                room.DaoPreference().insert(preference)
            }
        }
        cursor.close()
        listener.onFinish(true)
    }
}
