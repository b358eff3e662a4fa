/*
 * Finds projects by key, or by name within a subscription; getProject simply calls the name
 * lookup.
 */
package mic.app.gastosdecompras.database.dao;

import androidx.room.Dao;
import androidx.room.Query;

import mic.app.gastosdecompras.database.entity.EntityProject;

@Dao
public interface DaoProject extends DaoBase<EntityProject> {

    @Query("SELECT * FROM projects WHERE pkProject = :pkProject")
    EntityProject get(int pkProject);

    /**
     * Null when the subscription has no project of that name; for example, ("project0", 0) finds
     * the default project of subscription 0.
     */
    @Query("SELECT * FROM projects WHERE name = :name AND fkSubscription = :fkSubscription LIMIT 1")
    EntityProject get(String name, int fkSubscription);

    default EntityProject getProject(String name, int fkSubscription) {
        return get(name, fkSubscription);
    }
}
