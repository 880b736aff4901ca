/*
 * Lists the transportation roles that Gson finds under the JSON "roles" key.
 */
package app.response

import com.google.gson.annotations.SerializedName

data class TransportationActiveServiceEntity (
    @SerializedName("roles") val roles: ArrayList<TransportationRoleEntity>?
)
