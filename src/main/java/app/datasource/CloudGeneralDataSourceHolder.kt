/*
 * Holds one CloudGeneralDataSource passed in and returns that same instance on request.
 */
package app.datasource

class CloudGeneralDataSourceHolder(
    private val cloudGeneralDataSource: CloudGeneralDataSource
) {
    fun getCloudGeneralDataSource(): CloudGeneralDataSource = cloudGeneralDataSource
}
