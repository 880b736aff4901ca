/*
 * Describes one service by id, pin, title, icon and active task. It is immutable, and all five
 * fields take part in equality, hashing and the text form.
 */
package app.home.feed

class TransportationServiceModel(
    val id: Int?,
    val pin: String?,
    val title: String?,
    val icon: String?,
    val activeTask: String?,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TransportationServiceModel) return false

        if (id != other.id) return false
        if (pin != other.pin) return false
        if (title != other.title) return false
        if (icon != other.icon) return false
        if (activeTask != other.activeTask) return false

        return true
    }

    override fun hashCode(): Int {
        // Each field is folded in as result*31 plus its hash, with null as 0. So id 1 and
        // everything else null gives 1*31^4 = 923521.
        var result = id?.hashCode() ?: 0
        result = 31 * result + (pin?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (icon?.hashCode() ?: 0)
        result = 31 * result + (activeTask?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TransportationServiceModel(id=$id, pin=$pin, title=$title, icon=$icon, activeTask=$activeTask)"
    }
}
