/*
 * Copies each field of a step entity (lat, lng, price, distance, duration, route and step)
 * one-to-one into the domain Step.
 */
package app.mapper2

import co.garriren.city.transportation.data.entity.servicetype.StepEntity
import co.garriren.city.transportation.domain.model.Step

object StepMapper {

    fun toStep(entity: StepEntity): Step {
        return Step(
            lat = entity.lat,
            lng = entity.lng,
            price = entity.price,
            distance = entity.distance,
            duration = entity.duration,
            route = entity.route,
            step = entity.step
        )
    }

}
