/*
 * Lists every row that links a user to a subscription; insert and update come from DaoBase.
 */
package mic.app.gastosdecompras.database.dao;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

import mic.app.gastosdecompras.database.entity.EntitySubUser;

@Dao
public interface DaoSubUser extends DaoBase<EntitySubUser> {

    @Query("SELECT * FROM sub_users")
    List<EntitySubUser> getAll();
}
