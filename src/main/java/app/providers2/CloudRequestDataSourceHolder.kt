/*
 * Wraps one CloudRequestDataSource so it can be passed around as a single value.
 */
package app.providers2

class CloudRequestDataSourceHolder(
    val cloudRequestDataSource: CloudRequestDataSource,
)
