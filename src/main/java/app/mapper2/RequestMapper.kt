/*
 * Converts a request entity into the domain Request, handing each nested object (locations,
 * service, offer, destinations, members, setting) to its own mapper. mapRequest is shared by the
 * new-request and push-message mappers.
 */
package app.mapper2

import co.garriren.city.transportation.data.entity.RequestEntity
import co.garriren.city.transportation.data.entity.SettingRequestEntity
import co.garriren.city.transportation.domain.model.Request
import co.garriren.city.transportation.domain.model.SettingRequest
import transportation.mapping.toService

/**
 * expense is always set to null whatever the entity holds, and the entity's twoWay feeds the
 * model's twoway.
 */
fun mapRequest(entity: RequestEntity): Request = Request(
    origin = entity.origin?.map { mapLocation(it) }, id = entity.id,
    service = entity.service?.let { it.toService() }, amount = entity.amount, tip = entity.tip,
    currency = entity.currency, offer = entity.offer?.let { DataMapper.toOffer(it) },
    description = entity.description,
    destinations = entity.destinations?.map { DestinationMapper.toDestination(it) },
    members = entity.members?.map { mapMemberUser(it) }, expense = null,
    reserveTime = entity.reserveTime, twoway = entity.twoWay,
    setting = entity.setting?.let { mapSettingRequest(it) }
)

/**
 * Only ttw is carried over into SettingRequest.
 */
fun mapSettingRequest(entity: SettingRequestEntity): SettingRequest = SettingRequest(
    ttw = entity.ttw
)
