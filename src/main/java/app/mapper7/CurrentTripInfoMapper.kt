/*
 * Converts a stored trip entity into the domain model, copying its area and payment.
 */
package app.mapper7

import co.garriren.city.transportation.data.entity.CurrentTripInfoEntity
import co.garriren.city.transportation.domain.model.CurrentTripInfo

fun CurrentTripInfoEntity.toCurrentTripInfo() =
    CurrentTripInfo(area = area, payment = payment)
