/*
 * Converts task price entities into domain models. toData is the outer entry point: it copies the
 * price fields, then sends soFar to toSoFar, newDestination to DestinationMapper and total to
 * toTotal. toTotal sends its offer to toOffer, which sends the setting to
 * ExpenseMapper.toSettingColor. Each nested value is mapped only when it is non-null and is
 * otherwise left null.
 */
package app.mapper2

import co.garriren.city.transportation.data.entity.TotalEntity
import co.garriren.city.transportation.data.entity.offer.OfferEntity
import co.garriren.city.transportation.data.entity.task.DataEntity
import co.garriren.city.transportation.data.entity.task.SoFarEntity
import co.garriren.city.transportation.domain.model.Data
import co.garriren.city.transportation.domain.model.Offer
import co.garriren.city.transportation.domain.model.SoFar
import co.garriren.city.transportation.domain.model.Total

object DataMapper {
    fun toTotal(entity: TotalEntity): Total = Total(
        price = entity.price,
        offer = entity.offer?.let { toOffer(it) }
    )

    /**
     * FactorMapper and TaskTripMapper also call toOffer, so a change here affects discounts and
     * trip offers too.
     */
    fun toOffer(entity: OfferEntity): Offer = Offer(
        text = entity.text,
        value = entity.value,
        settingColor = entity.setting?.let { ExpenseMapper.toSettingColor(it) }
    )

    fun toSoFar(entity: SoFarEntity): SoFar = SoFar(
        price = entity.price,
        currency = entity.currency,
        route = entity.route,
        address = entity.address
    )

    fun toData(entity: DataEntity): Data = Data(
        price = entity.price,
        currency = entity.currency,
        route = entity.route,
        address = entity.address,
        soFar = entity.soFar?.let { toSoFar(it) },
        newDestination = entity.newDestination?.let { DestinationMapper.toDestination(it) },
        total = entity.total?.let { toTotal(it) }
    )
}
