/*
 * Holds one module entry of seven nullable fields. The fields can be reassigned after
 * construction, and all seven feed equality, hashing and the text form.
 */
package app.home.feed

class TransportationModuleModel(
    var roleId: Int?,
    var serviceId: Int?,
    var activeTask: String?,
    var icon: String?,
    var title: String?,
    var roleFlag: String?,
    var priority: Int?,
) {
    /**
     * Instances match only when all seven fields are equal; two nulls count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TransportationModuleModel) return false

        if (roleId != other.roleId) return false
        if (serviceId != other.serviceId) return false
        if (activeTask != other.activeTask) return false
        if (icon != other.icon) return false
        if (title != other.title) return false
        if (roleFlag != other.roleFlag) return false
        if (priority != other.priority) return false

        return true
    }

    /**
     * Changing a field after the object is stored in a hash set or map key moves its hash, and the
     * entry can no longer be found.
     */
    override fun hashCode(): Int {
        var result = roleId?.hashCode() ?: 0
        // An Int's hash is its own value, so adding serviceId directly matches what hashCode()
        // would give. For example, roleId 2 and serviceId 5 give 31*2+5 = 67 before the next field
        // is folded in.
        result = 31 * result + (serviceId ?: 0)
        result = 31 * result + (activeTask?.hashCode() ?: 0)
        result = 31 * result + (icon?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (roleFlag?.hashCode() ?: 0)
        result = 31 * result + (priority?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TransportationModuleModel(roleId=$roleId, serviceId=$serviceId, activeTask=$activeTask, icon=$icon, title=$title, roleFlag=$roleFlag, priority=$priority)"
    }
}
