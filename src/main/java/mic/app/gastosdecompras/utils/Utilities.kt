package mic.app.gastosdecompras.utils

import android.content.Context

class Utilities(context: Context) {

    private val sharedPreferences = Functions(context).sharedPreferences

    /**
     * Key of the current subscription; 0, the local account, when none is set.
     */
    val fkSubscription: Int
        get() = sharedPreferences.getInt("fkSubscription", 0)
}
