/*
 * Holds a CloudAddressDataSource as a public property and adds no behaviour of its own.
 */
package app.address

class CloudAddressRepository(
    val cloudAddressDataSource: CloudAddressDataSource
)
