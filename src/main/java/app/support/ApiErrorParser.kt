package app.support

import retrofit2.HttpException

/** Reads a failed call's throwable: HTTP 401 means the session is no longer accepted. */
object ApiErrorParser {
    @JvmStatic
    fun isAuthError(throwable: Throwable?): Boolean = throwable is HttpException && throwable.code() == 401
}
