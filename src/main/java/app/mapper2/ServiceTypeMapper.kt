/*
 * Converts one service-type entity into the domain ServiceType, copying scalar fields as-is and
 * converting each nested part only when it is present. Offers go through DataMapper and steps
 * through StepMapper. Requirements, keys, options, region and discount go through mapRequirement,
 * mapKey, mapOption, mapRegion and mapDiscount. Absent collections stay null instead of becoming
 * empty.
 */
package app.mapper2

import co.garriren.city.transportation.data.entity.servicetype.ServiceTypeEntity
import co.garriren.city.transportation.domain.model.ServiceType

object ServiceTypeMapper {

    fun toServiceType(entity: ServiceTypeEntity): ServiceType {
        // The domain discount is built from the entity's discountCode field, the only input it
        // reads.
        return ServiceType(
            id = entity.id,
            title = entity.title,
            icon = entity.icon,
            amount = entity.amount,
            min = entity.min,
            max = entity.max,
            tip = entity.tip,
            currency = entity.currency,
            offer = entity.offer?.let { DataMapper.toOffer(it) },
            advertise = entity.advertise,
            description = entity.description,
            requirements = entity.requirements?.map { mapRequirement(it) },
            keys = entity.keys?.map { mapKey(it) },
            canRequest = entity.canRequest,
            inCity = entity.inCity,
            priority = entity.priority,
            selected = entity.selected,
            inactiveIconUrl = entity.inactiveIconUrl,
            slawIconUrl = entity.slawIconUrl,
            type = entity.type,
            isSubscribed = entity.isSubscribed,
            options = entity.options?.map { mapOption(it) },
            region = entity.region?.let { mapRegion(it) },
            steps = entity.steps?.map { StepMapper.toStep(it) },
            discount = entity.discountCode?.let { mapDiscount(it) }
        )
    }

}
