/*
 * Converts profile records both ways between the stored entity and the domain model, copying the
 * same six fields.
 */
package app.mapper7

import co.garriren.city.transportation.data.entity.ProfileTableEntity
import co.garriren.city.transportation.domain.model.ProfileTable

fun ProfileTableEntity.toProfileTable() =
    ProfileTable(id, name, score, avatar, balance, currency)

fun ProfileTable.toProfileTableEntity() =
    ProfileTableEntity(id, name, score, avatar,balance, currency)
