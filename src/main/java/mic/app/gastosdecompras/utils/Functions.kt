/*
 * Opens one private SharedPreferences file, named from the package name, for every caller that
 * builds this helper.
 */
package mic.app.gastosdecompras.utils

import android.content.Context
import android.content.SharedPreferences

class Functions(context: Context) {

    /**
     * The app's one SharedPreferences file.
     */
    val sharedPreferences: SharedPreferences =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
}
