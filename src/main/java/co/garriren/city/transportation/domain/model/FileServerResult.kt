/*
 * Read-only record of a nullable error flag, code string and file name.
 */
package co.garriren.city.transportation.domain.model

data class FileServerResult(
        val error: Boolean?,
        val code: String?,
        val fileName: String?
)
