/*
 * Describes one role by id and flag along with the services it offers, with value equality over
 * all three.
 */
package app.home.feed

class TransportationRoleModel(
    val id: Int?,
    val flag: String?,
    val services: ArrayList<TransportationServiceModel>?,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TransportationRoleModel) return false

        if (id != other.id) return false
        if (flag != other.flag) return false
        // The lists are compared in order using TransportationServiceModel.equals, so one
        // differing service makes the roles unequal.
        if (services != other.services) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (flag?.hashCode() ?: 0)
        // A null list adds 0, as does an empty one, so the two hash the same but are still unequal
        // under equals.
        result = 31 * result + (services?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TransportationRoleModel(id=$id, flag=$flag, services=$services)"
    }
}
