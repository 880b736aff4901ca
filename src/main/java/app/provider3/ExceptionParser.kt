package app.provider3

import app.model.ErrorModel
import co.garriren.city.transportation.core.res.Strings
import java.io.IOException

/**
 * Turns an exception from a use case into the text shown to the user (parse) or into an
 * ErrorModel for an error LiveData (provide). A failed connection reads as "no internet".
 */
class ExceptionParser {

    fun parse(exception: Throwable): String =
        if (exception is IOException) Strings.message_no_internet_connection
        else exception.message ?: Strings.error_message

    fun provide(exception: Throwable): ErrorModel =
        ErrorModel(if (exception is IOException) "no_internet" else null, parse(exception))
}
