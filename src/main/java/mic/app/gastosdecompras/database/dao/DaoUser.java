/*
 * Reads users by key or all at once; get returns null for an unknown key, and DaoBase supplies
 * insert and update.
 */
package mic.app.gastosdecompras.database.dao;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

import mic.app.gastosdecompras.database.entity.EntityUser;

@Dao
public interface DaoUser extends DaoBase<EntityUser> {

    @Query("SELECT * FROM users WHERE pkUser = :pkUser")
    EntityUser get(int pkUser);

    @Query("SELECT * FROM users")
    List<EntityUser> getAll();
}
