/*
 * Reads preferences by key or all at once; DaoBase supplies insert and update.
 */
package mic.app.gastosdecompras.database.dao;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

import mic.app.gastosdecompras.database.entity.EntityPreference;

@Dao
public interface DaoPreference extends DaoBase<EntityPreference> {

    /**
     * Null for an unknown key; the tests look up key 0 for the default row.
     */
    @Query("SELECT * FROM preferences WHERE pkPreference = :pkPreference")
    EntityPreference getPk(int pkPreference);

    @Query("SELECT * FROM preferences")
    List<EntityPreference> getAll();
}
