/*
 * Lists every currency in Room; inserts, which skip a key already present, come from DaoBase.
 */
package mic.app.gastosdecompras.database.dao;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

import mic.app.gastosdecompras.database.entity.EntityCurrency;

@Dao
public interface DaoCurrency extends DaoBase<EntityCurrency> {

    @Query("SELECT * FROM currencies")
    List<EntityCurrency> getAll();
}
