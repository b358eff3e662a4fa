/*
 * Declares the Room database, with one DAO per table, and builds the default rows a subscription
 * starts with. database() opens room.db through Room's builder. getCurrencies, getCategories and
 * getProjects return unsaved entities that callers insert through the DAOs. Its eight tables carry
 * the same names as the eight that DatabaseV2 keeps, so each old row has a matching entity here.
 */
package mic.app.gastosdecompras.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import java.util.Arrays;
import java.util.List;

import mic.app.gastosdecompras.database.dao.DaoCategory;
import mic.app.gastosdecompras.database.dao.DaoCurrency;
import mic.app.gastosdecompras.database.dao.DaoMovement;
import mic.app.gastosdecompras.database.dao.DaoPreference;
import mic.app.gastosdecompras.database.dao.DaoProject;
import mic.app.gastosdecompras.database.dao.DaoSubUser;
import mic.app.gastosdecompras.database.dao.DaoSubscription;
import mic.app.gastosdecompras.database.dao.DaoUser;
import mic.app.gastosdecompras.database.entity.EntityCategory;
import mic.app.gastosdecompras.database.entity.EntityCurrency;
import mic.app.gastosdecompras.database.entity.EntityMovement;
import mic.app.gastosdecompras.database.entity.EntityPreference;
import mic.app.gastosdecompras.database.entity.EntityProject;
import mic.app.gastosdecompras.database.entity.EntitySubUser;
import mic.app.gastosdecompras.database.entity.EntitySubscription;
import mic.app.gastosdecompras.database.entity.EntityUser;

/**
 * Version 1 with exportSchema off, so any change to an entity's fields needs a version bump and a
 * Room migration before an existing room.db can be opened.
 */
@Database(entities = {EntityCurrency.class, EntityUser.class, EntitySubscription.class, EntityPreference.class,
        EntitySubUser.class, EntityProject.class, EntityCategory.class, EntityMovement.class},
        version = 1, exportSchema = false)
public abstract class Room extends RoomDatabase {

    // Room generates the implementation of each abstract accessor, one DAO per table.
    public abstract DaoCurrency DaoCurrency();

    public abstract DaoUser DaoUser();

    public abstract DaoSubscription DaoSubscription();

    public abstract DaoPreference DaoPreference();

    public abstract DaoSubUser DaoSubUser();

    public abstract DaoProject DaoProject();

    public abstract DaoCategory DaoCategory();

    public abstract DaoMovement DaoMovement();

    /**
     * The Room file room.db. Queries run on the caller's thread, as the migration does.
     */
    public static Room database(Context context) {
        // Builds a new handle on each call, and the name room.db keeps it apart from the old
        // database.db.
        return androidx.room.Room.databaseBuilder(context, Room.class, "room.db").allowMainThreadQueries().build();
    }

    /**
     * The built-in currency list.
     */
    public static List<EntityCurrency> getCurrencies() {
        // Fixed keys 1, 2 and 3; the empty-database test expects exactly these keys in Room.
        return Arrays.asList(currency(1, "USD", "$"), currency(2, "EUR", "€"), currency(3, "MXN", "$"));
    }

    private static EntityCurrency currency(int pkCurrency, String code, String symbol) {
        EntityCurrency currency = new EntityCurrency();
        currency.setPkCurrency(pkCurrency);
        currency.setCode(code);
        currency.setSymbol(symbol);
        return currency;
    }

    /**
     * The default categories of a subscription: "category0" for expenses and for incomes.
     */
    public static List<EntityCategory> getCategories(Context context, int fkSubscription) {
        // pkCategory stays 0, so Room assigns a key on insert; for example, fkSubscription 5 gives
        // two category0 rows, with signs - and +.
        List<EntityCategory> categories = Arrays.asList(new EntityCategory("category0", "-"),
                new EntityCategory("category0", "+"));
        for (EntityCategory category : categories) {
            category.setFkSubscription(fkSubscription);
        }
        return categories;
    }

    /**
     * The default projects of a subscription: "project0".
     */
    public static List<EntityProject> getProjects(Context context, int fkSubscription) {
        // Budget 0.0 and localUpdate 0; pkProject 0 lets Room generate the key.
        return Arrays.asList(new EntityProject("project0", 0.0, 0, fkSubscription));
    }
}
