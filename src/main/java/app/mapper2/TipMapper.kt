/*
 * Builds a domain Tip from a TipEntity by copying step, min and max unchanged.
 */
package app.mapper2

import co.garriren.city.transportation.data.entity.task.TipEntity
import co.garriren.city.transportation.domain.model.Tip

object TipMapper {
    fun toTip(entity: TipEntity): Tip = Tip(
        step = entity.step,
        min = entity.min,
        max = entity.max
    )
}
