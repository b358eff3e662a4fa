/*
 * Reads subscriptions by key, by owning user, or all at once; DaoBase supplies insert and update.
 */
package mic.app.gastosdecompras.database.dao;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

import mic.app.gastosdecompras.database.entity.EntitySubscription;

@Dao
public interface DaoSubscription extends DaoBase<EntitySubscription> {

    @Query("SELECT * FROM subscriptions WHERE pkSubscription = :pkSubscription")
    EntitySubscription get(int pkSubscription);

    /**
     * The user's first subscription, or null if the user owns none.
     */
    @Query("SELECT * FROM subscriptions WHERE fkUser = :fkUser LIMIT 1")
    EntitySubscription getByUser(int fkUser);

    @Query("SELECT * FROM subscriptions")
    List<EntitySubscription> getAll();
}
