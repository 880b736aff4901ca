/*
 * Wraps a nullable list of roles, with equality and hashing delegated to that list.
 */
package app.home.feed

class TransportationActiveServiceModel(
    val roles: ArrayList<TransportationRoleModel>?,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TransportationActiveServiceModel) return false

        // ArrayList equality is element by element in order, so the same roles in a different
        // order do not match.
        if (roles != other.roles) return false

        return true
    }

    override fun hashCode(): Int {
        return roles?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "TransportationActiveServiceModel(roles=$roles)"
    }
}
