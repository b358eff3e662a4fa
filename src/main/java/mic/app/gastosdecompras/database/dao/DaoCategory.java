/*
 * Reads categories by key, or by subscription, name and sign; insert and update come from DaoBase.
 */
package mic.app.gastosdecompras.database.dao;

import androidx.room.Dao;
import androidx.room.Query;

import mic.app.gastosdecompras.database.entity.EntityCategory;

@Dao
public interface DaoCategory extends DaoBase<EntityCategory> {

    @Query("SELECT * FROM categories WHERE pkCategory = :pkCategory")
    EntityCategory get(int pkCategory);

    /**
     * Null when no row matches; LIMIT 1 picks one row if a name and sign repeat.
     */
    @Query("SELECT * FROM categories WHERE fkSubscription = :fkSubscription AND name = :name AND sign = :sign LIMIT 1")
    EntityCategory getByName(int fkSubscription, String name, String sign);
}
