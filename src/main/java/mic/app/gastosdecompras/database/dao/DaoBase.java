package mic.app.gastosdecompras.database.dao;

import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Update;

import java.util.List;

/**
 * Inserts keep a row that Room already holds, so that the migration never aborts on a repeated key.
 */
public interface DaoBase<T> {

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insert(T row);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insert(List<T> rows);

    @Update
    void update(T row);
}
