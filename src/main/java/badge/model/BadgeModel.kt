package badge.model

/** A module button's badge as stored for its key: "Number" with a count, "Dot", or none. */
class BadgeModel(private val badgeType: String?, val count: String?) {
    fun getBadgeType(): String? = badgeType
}
