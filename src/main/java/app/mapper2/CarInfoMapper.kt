/*
 * Converts member car entities into domain models. toVehicle maps a VehicleEntity and passes its
 * nested info to toCarInfo, which in turn passes its plaque to toPlaque. A nested part that is
 * null stays null in the result instead of being mapped.
 */
package app.mapper2

import co.garriren.city.transportation.data.entity.member.CarInfoEntity
import co.garriren.city.transportation.data.entity.member.PlaqueEntity
import co.garriren.city.transportation.data.entity.member.VehicleEntity
import co.garriren.city.transportation.domain.model.CarInfo
import co.garriren.city.transportation.domain.model.Plaque
import co.garriren.city.transportation.domain.model.Vehicle

object CarInfoMapper {
    /**
     * Color and tip are copied unchanged, and only the plaque is converted.
     */
    fun toCarInfo(entity: CarInfoEntity): CarInfo = CarInfo(
        plaque = entity.plaque?.let { toPlaque(it) },
        color = entity.color,
        tip = entity.tip
    )

    fun toPlaque(entity: PlaqueEntity): Plaque = Plaque(
        city = entity.city,
        code = entity.code,
        text = entity.text,
        color = entity.color,
        country = entity.country
    )

    fun toVehicle(entity: VehicleEntity): Vehicle = Vehicle(
        id = entity.id,
        title = entity.title,
        carInfo = entity.info?.let { toCarInfo(it) },
    )
}
