/*
 * Converts transportation domain objects into presentation models, field by field.
 * toTaskPointModel and toDataTaskPointModel sit on top: the service types in a DataTaskPoint go
 * through toServiceTypeModel. That function maps keys, options, region, steps, requirements, offer
 * and discount with the other functions here or with ModelMapper. A nullable nested value stays
 * null rather than becoming an empty list or a default.
 */
package app.mapping

import app.mapper.toDiscountModel
import app.mapper3.ModelMapper
import co.garriren.city.transportation.domain.model.Actions
import co.garriren.city.transportation.domain.model.DataTaskPoint
import co.garriren.city.transportation.domain.model.Key
import co.garriren.city.transportation.domain.model.Option
import co.garriren.city.transportation.domain.model.PriceSoFar
import co.garriren.city.transportation.domain.model.Region
import co.garriren.city.transportation.domain.model.Requirement
import co.garriren.city.transportation.domain.model.ServiceType
import co.garriren.city.transportation.domain.model.Step
import co.garriren.city.transportation.domain.model.TaskPoint
import co.garriren.city.transportation.presentation.client.changedestination.TaskPointModel
import co.garriren.city.transportation.presentation.client.changedestination.model.DataTaskPointModel
import co.garriren.city.transportation.presentation.client.changedestination.model.PriceSoFarModel
import co.garriren.city.transportation.presentation.client.home.model.OptionModel
import co.garriren.city.transportation.presentation.client.home.model.RegionModel
import co.garriren.city.transportation.presentation.client.home.model.ServiceTypeModel
import co.garriren.city.transportation.presentation.client.home.model.StepModel
import co.garriren.city.transportation.presentation.client.requirement.model.ActionsModel
import co.garriren.city.transportation.presentation.client.requirement.model.KeyModel
import co.garriren.city.transportation.presentation.client.requirement.model.RequirementModel

/**
 * Values chosen on the request screen are not known from a ServiceType: the tip and the price
 * change start at 0.0 (their readers take 0.0 as "none" and read them with !!), the others
 * (two-way, reserve time, payment, discount code id, percent) at null.
 */
fun ServiceType.toServiceTypeModel(): ServiceTypeModel {
    // Each nested list is mapped element by element, so a null list stays null and an empty one
    // stays empty. Requirements and the offer go through ModelMapper, while keys, options, region,
    // steps and discount use the extension mappers.
    return ServiceTypeModel(id = id,
            title = title,
            icon = icon,
            amount = amount,
            min = min,
            max = max,
            tip = tip,
            currency = currency,
            offer = offer?.let { ModelMapper.toOfferModel(it) },
            advertise = advertise,
            description = description,
            requirements = requirements?.map<Requirement, RequirementModel> { Requirement ->
                ModelMapper.toRequirementModel(Requirement)
            },
            keys = keys?.map<Key, KeyModel> { key -> key.toKeyModel() },
            canRequest = canRequest,
            inCity = inCity,
            priority = priority,
            selected = selected,
            inactiveIconUrl = inactiveIconUrl,
            slawIconUrl = slawIconUrl,
            type = type,
            tipAmount = 0.0,
            changePrice = 0.0,
            isSubscribed = isSubscribed,
            options = options?.map<Option, OptionModel> { option ->
                option.toOptionModel()
            },
            isTwoWay = null,
            reservedTime = null,
            displayReservedTime = null,
            discountCodeId = null,
            paymentMethod = null,
            paymentMethodTitle = null,
            region = region?.toRegionModel(),
            percentAmount = null,
            steps = steps?.map<Step, StepModel> { step -> step.toStepModel() },
            discountCode = discount?.toDiscountModel()
    )
}

/**
 * Keeps the key's id and maps its actions, which stay null when the key has none.
 */
fun Key.toKeyModel(): KeyModel {
    return KeyModel(
            id = id,
            actions = actions?.toActionsModel()
    )
}

/**
 * The action flags are copied as they are, with no defaults filled in.
 */
fun Actions.toActionsModel(): ActionsModel {
    return ActionsModel(
            origin = origin,
            destination = destination,
            reserve = reserve,
            twoWay = twoWay,
            date = date,
            time = time,
            members = members
    )
}

/**
 * isSelected always starts false here; it is never read from the Option.
 */
fun Option.toOptionModel(): OptionModel {
    return OptionModel(
            id = id,
            type = type,
            title = title,
            price = price,
            isSelected = false
    )
}

/**
 * Builds the region positionally from id, title and bound. Each bound entry is a list of Numbers
 * turned into Doubles, so [[35, 51.5]] becomes [[35.0, 51.5]], and a null bound stays null.
 */
fun Region.toRegionModel(): RegionModel {
    return RegionModel(id, title,
            bound?.map { strings: List<Number> ->
                strings.map {
                    it.toDouble()
                }
            })
}

/**
 * Copies the step one to one, including its route value.
 */
fun Step.toStepModel(): StepModel {
    return StepModel(
            lat = lat,
            lng = lng,
            price = price,
            distance = distance,
            duration = duration,
            step = step,
            route = route
    )
}

/**
 * TaskPointModel takes only the mapped data in its constructor. The error, code, message,
 * errorBody and showMessage fields are then set on the new instance.
 */
fun TaskPoint.toTaskPointModel(): TaskPointModel {
    val taskPointModel = TaskPointModel(data?.toDataTaskPointModel());
    taskPointModel.error = error
    taskPointModel.code = code
    taskPointModel.message = message
    taskPointModel.errorBody = errorBody
    taskPointModel.showMessage = showMessage
    return taskPointModel
}

/**
 * The arguments are positional: the price so far, the service types, then the total through
 * ModelMapper. Each mapped service type starts with a 0.0 tip and no payment choice, and each part
 * stays null when its source is null.
 */
fun DataTaskPoint.toDataTaskPointModel(): DataTaskPointModel {
    return DataTaskPointModel(
            priceSoFar?.toPriceSoFarModel(),
            list?.map {
                it.toServiceTypeModel()
            },
            total?.let { ModelMapper.toTotalModel(it) }
    )
}

/**
 * Has the same fields as toStepModel but carries no route.
 */
fun PriceSoFar.toPriceSoFarModel(): PriceSoFarModel {
    return PriceSoFarModel(
            lat = lat,
            lng = lng,
            price = price,
            distance = distance,
            duration = duration,
            step = step
    )
}
