/*
 * Maps a member-user entity into the domain MemberUser, copying plain fields and handing the
 * nested vehicle, location and position objects to their own mappers.
 */
package app.mapper2

import co.garriren.city.transportation.data.entity.member.MemberUserEntity
import co.garriren.city.transportation.domain.model.MemberUser

/**
 * Each nested mapper runs only for a non-null value, so null nested objects remain null.
 */
fun mapMemberUser(entity: MemberUserEntity): MemberUser = MemberUser(
    id = entity.id, requester = entity.requester, lat = entity.lat, lng = entity.lng,
    mobile = entity.mobile, name = entity.name, avatar = entity.avatar,
    distance = entity.distance, duration = entity.duration, route = entity.route,
    vehicle = entity.vehicle?.let { CarInfoMapper.toVehicle(it) },
    location = entity.location?.let { mapLocation(it) },
    position = entity.position?.let { AddressMapper.toPosition(it) }, address = entity.address,
    score = entity.score, firstName = entity.firstName, lastName = entity.lastName
)
