package co.garriren.city.presentation.base.utils

/**
 * message is a plain constructor parameter, not a property, so it cannot be read back from a
 * Result.
 */
class Result<T>(val status: Result2, val data: T?, message: String?) {

    enum class Result2 {
        LOADED, ERROR, LOADING, EXPIRED_TOKEN
    }

    companion object {

        fun <T> loaded(data: T): Result<T> {
            return Result(Result2.LOADED, data, null)
        }

        fun <T> error(data: T, msg: String?): Result<T> {
            return Result(Result2.ERROR, data, msg)
        }

        /**
         * Only loading declares its data as nullable.
         */
        fun <T> loading(data: T?): Result<T> {
            return Result(Result2.LOADING, data, null)
        }

        fun <T> expiredToken(data: T): Result<T> {
            return Result(Result2.EXPIRED_TOKEN, data, null)
        }
    }

}
