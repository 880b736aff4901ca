/*
 * Pairs a non-null service id string with an untyped payload that may be null.
 */
package app.model2

class ServiceData(
    val serviceId: String,
    val payload: Any?
)
