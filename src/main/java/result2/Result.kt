/*
 * Models an operation as loading, as success with data and an optional follow-up result, or as
 * failure.
 */
package result2

sealed class Result<out T> {
    data class Success<out T>(val data: T, val requestForNext: OperationResult? = null) : Result<T>()
    data class Failure(val code: String? = "", val message: String?) : Result<Nothing>()
    object Loading : Result<Nothing>()
}
