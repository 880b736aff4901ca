/*
 * Converts address domain objects into presentation models, mapping nested objects first.
 * GetAddress and SearchAddress build their payload through the data mappers below and then copy
 * the five status fields onto the new model, so one call maps the whole tree. Null nested values
 * stay null instead of failing.
 */
package app.mapper

import co.garriren.city.transportation.domain.model.Address
import co.garriren.city.transportation.domain.model.DataGetAddress
import co.garriren.city.transportation.domain.model.DataSearchAddress
import co.garriren.city.transportation.domain.model.GetAddress
import co.garriren.city.transportation.domain.model.Position
import co.garriren.city.transportation.domain.model.SearchAddress

import app.mapper3.ModelMapper
import app.model.AddressModel
import app.model.AddressPositionModel
import app.model.DataGetAddressModel
import app.model.DataSearchAddressModel
import app.model.GetAddressModel
import app.model.SearchAddressModel

/**
 * A null position yields a null position model, while address and distance pass through unchanged.
 */
fun Address.toAddressModel() =
    AddressModel(this.address, this.position?.toPositionModel(), this.distance)

fun Position.toPositionModel() = AddressPositionModel(this.lat, this.lon, this.lng)

// Uses the shared base position mapper, not the address-specific one above
fun DataGetAddress.toDataAddressModel() =
    DataGetAddressModel(this.address, this.position?.let { ModelMapper.toPositionModel(it) })

/**
 * An absent address list maps to null rather than an empty list, and an empty list maps to an
 * empty list.
 */
fun DataSearchAddress.toDataSearchAddressModel() =
    DataSearchAddressModel(this.addresses?.map { item -> item.toAddressModel() })

/**
 * The status fields are assigned after construction because the model constructor takes only the
 * payload, and they are copied even when data is null.
 */
fun GetAddress.toGetAddressModel() =
    GetAddressModel(this.data?.toDataAddressModel()).also { model ->
        model.error = this.error
        model.code = this.code
        model.message = this.message
        model.errorBody = this.errorBody
        model.showMessage = this.showMessage
    }

fun SearchAddress.toSearchAddressModel() =
    SearchAddressModel(this.data?.toDataSearchAddressModel()).also { model ->
        model.error = this.error
        model.code = this.code
        model.message = this.message
        model.errorBody = this.errorBody
        model.showMessage = this.showMessage
    }
