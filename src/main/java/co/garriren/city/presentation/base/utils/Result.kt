/*
 * Carries a load's state and data to observers; each factory method picks the Status.
 */
package co.garriren.city.presentation.base.utils

/**
 * message is only a constructor parameter and is not stored, so the text passed to error() cannot
 * be read back from a Result.
 */
class Result<T>(val status: Status, val data: T?, message: String?) {

    enum class Status {
        /**
         * EXPIRED_TOKEN comes only from unauthorized(); success() and empty() both yield LOADED.
         */
        LOADED, ERROR, LOADING, EXPIRED_TOKEN
    }

    companion object {

        fun <T> success(data: T?): Result<T> {
            return Result(Status.LOADED, data, null)
        }

        fun <T> error(data: T?, msg: String?): Result<T> {
            return Result(Status.ERROR, data, msg)
        }
        /** A load that brought nothing to show; shown as loaded. */
        fun <T> empty(data: T?): Result<T> {
            return Result(Status.LOADED, data, null)
        }

        fun <T> loading(data: T?): Result<T> {
            return Result(Status.LOADING, data, null)
        }

        fun <T> unauthorized(data: T?): Result<T> {
            return Result(Status.EXPIRED_TOKEN, data, null)
        }
    }

}
