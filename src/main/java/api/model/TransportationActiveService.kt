/*
 * The top of the transportation tree, holding the active roles, and each role holds its services.
 */
package api.model

data class TransportationActiveService(val roles: ArrayList<TransportationRole>?)
