/*
 * Reads movements by key or all at once, with DaoBase supplying insert and update.
 */
package mic.app.gastosdecompras.database.dao;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

import mic.app.gastosdecompras.database.entity.EntityMovement;

@Dao
public interface DaoMovement extends DaoBase<EntityMovement> {

    /**
     * Null when no movement has that key.
     */
    @Query("SELECT * FROM movements WHERE pkMovement = :pkMovement")
    EntityMovement get(int pkMovement);

    @Query("SELECT * FROM movements")
    List<EntityMovement> getAll();
}
