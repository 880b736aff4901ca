/*
 * Copies an attempt entity's count, message, timestamps and blockTime one-to-one into the domain
 * Attempt, with no conversion or defaults.
 */
package app.mapper2

import co.garriren.city.transportation.data.entity.AttemptEntity
import co.garriren.city.transportation.domain.model.Attempt

object AttemptMapper {

    fun toAttempt(entity: AttemptEntity): Attempt {
        return Attempt(
            count = entity.count,
            message = entity.message,
            timestamps = entity.timestamps,
            blockTime = entity.blockTime
        )
    }

}
