/*
 * Converts get-address and search-address responses into domain models, sharing one path for
 * positions. Both public response mappers first pick a source entity: the JSON in errorBody parsed
 * into a fresh entity of the same type when present, otherwise the entity itself. That entity's
 * data is then converted, and error, code, message, errorBody and showMessage are copied onto the
 * result after construction.
 */
package app.mapper2

import co.garriren.city.transportation.data.entity.PositionEntity
import co.garriren.city.transportation.data.entity.address.AddressEntity
import co.garriren.city.transportation.data.entity.address.DataGetAddressEntity
import co.garriren.city.transportation.data.entity.address.DataSearchAddressEntity
import co.garriren.city.transportation.data.entity.address.GetAddressEntity
import co.garriren.city.transportation.data.entity.address.SearchAddressEntity
import co.garriren.city.transportation.domain.model.Address
import co.garriren.city.transportation.domain.model.DataGetAddress
import co.garriren.city.transportation.domain.model.DataSearchAddress
import co.garriren.city.transportation.domain.model.GetAddress
import co.garriren.city.transportation.domain.model.Position
import co.garriren.city.transportation.domain.model.SearchAddress

object AddressMapper {

    fun toGetAddress(entity: GetAddressEntity): GetAddress {
        // The outer entity's data is ignored whenever errorBody is non-null, because data is read
        // from the parsed copy too.
        val e = entity.errorBody?.let {
            JsonConverter.fromJson(it, GetAddressEntity::class.java)
        } ?: entity
        return GetAddress(
            data = e.data?.let { toDataGetAddress(it) }
        ).also {
            it.error = e.error
            it.code = e.code
            it.message = e.message
            it.errorBody = e.errorBody
            it.showMessage = e.showMessage
        }
    }

    fun toSearchAddress(entity: SearchAddressEntity): SearchAddress {
        val e = entity.errorBody?.let {
            JsonConverter.fromJson(it, SearchAddressEntity::class.java)
        } ?: entity
        return SearchAddress(
            data = e.data?.let { toDataSearchAddress(it) }
        ).also {
            it.error = e.error
            it.code = e.code
            it.message = e.message
            it.errorBody = e.errorBody
            it.showMessage = e.showMessage
        }
    }

    private fun toDataGetAddress(entity: DataGetAddressEntity): DataGetAddress {
        return DataGetAddress(
            address = entity.address,
            position = entity.position?.let { toPosition(it) }
        )
    }

    private fun toDataSearchAddress(entity: DataSearchAddressEntity): DataSearchAddress {
        // A null address list stays null; otherwise each entry is converted in order.
        return DataSearchAddress(
            addresses = entity.addresses?.map { toAddress(it) } as ArrayList<Address>?
        )
    }

    /**
     * Public, unlike the nested helpers here; lat, lng, bearing and lon are all copied unchanged.
     */
    fun toPosition(entity: PositionEntity): Position {
        return Position(
            lat = entity.lat,
            lng = entity.lng,
            bearing = entity.bearing,
            lon = entity.lon
        )
    }

    /**
     * A missing position stays null, and distance is passed through unchanged.
     */
    private fun toAddress(entity: AddressEntity): Address {
        return Address(
            address = entity.address,
            position = entity.position?.let { toPosition(it) },
            distance = entity.distance
        )
    }

}
