package app.provider3

/**
 * Role ids of the transportation module: a passenger (client, member) is 1, a driver (servant)
 * is 2. The host's home feed opens the module with one of them as ROLE_ID.
 */
class TripRole(val role: Int) {

    val roleValue: Int get() = role

    companion object {
        const val CLIENT = 1
        const val PASSENGER = 1
        const val DRIVER = 2
        const val clientRole = 1
        const val servantRole = 2

        @JvmField val servant = TripRole(DRIVER)
        @JvmField val defaultRole = TripRole(CLIENT)

        @JvmStatic fun servant(): Int = DRIVER
        @JvmStatic fun member(): Int = CLIENT
        @JvmStatic fun getClientRoleId(): Int = CLIENT
        @JvmStatic fun getServantRoleId(): Int = DRIVER

        /** The role the module runs in now. */
        @JvmStatic fun getRoleId(): Int = MapStyles.getRoleId()

        val roleId: Int @JvmName("currentRoleId") get() = MapStyles.getRoleId()

        /** A module opened with no role runs as a passenger. */
        @JvmStatic fun initialize() {
            if (MapStyles.getRoleId() == 0) MapStyles.setRoleId(CLIENT)
        }
    }
}
