/*
 * Picks a localized error string for a throwable by its type, with IOException getting the
 * no-connection text.
 */
package app.providers

import android.content.Context
import co.garriren.city.R
import java.io.IOException

class ErrorMessageMapper(private val context: Context) {
    fun toErrorMessage(e: Throwable?): String {
        // A null argument fails both type checks and gets the unknown-error string.
        return (if (e is IOException) context.resources.getString(R.string.internet_not_connected) else if (e is NullPointerException)
            context.resources.getString(R.string.no_movies_found)
        else context.resources.getString(R.string.error_unknown))
    }
}
