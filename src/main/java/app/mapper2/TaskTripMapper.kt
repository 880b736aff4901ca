/*
 * Converts a TaskTripEntity into the domain TaskTrip by copying its plain fields and sending each
 * nested part to its own mapper. These are ExpenseMapper, DestinationMapper, StopMapper,
 * ToastMessageMapper, DataMapper, TipMapper, ChatMapper, toFactorTask, mapMemberUser, mapLocation,
 * mapRequirement and toService. Null single values and null lists stay null, and non-null lists
 * keep their order.
 */
package app.mapper2

import co.garriren.city.transportation.data.entity.task.Factor
import co.garriren.city.transportation.data.entity.task.GiftEntity
import co.garriren.city.transportation.data.entity.task.TaskTripEntity
import co.garriren.city.transportation.domain.model.FactorTask
import co.garriren.city.transportation.domain.model.Gift
import co.garriren.city.transportation.domain.model.TaskTrip
import transportation.mapping.toService

object TaskTripMapper {
    fun toGift(entity: GiftEntity): Gift = Gift(
        accept = entity.accept
    )

    /**
     * The parameter type is the task Factor entity, not the trip detail FactorEntity handled by
     * FactorMapper; gifts is mapped through toGift only when it is present.
     */
    fun toFactorTask(entity: Factor): FactorTask = FactorTask(
        commission = entity.commission,
        gifts = entity.gifts?.let { toGift(it) }
    )

    /**
     * servant, member and each entry of members all go through the same mapMemberUser, so they
     * share one member conversion.
     */
    fun toTaskTrip(entity: TaskTripEntity): TaskTrip = TaskTrip(
        id = entity.id,
        status = entity.status,
        price = entity.price,
        changeCourse = entity.changeCourse,
        distance = entity.distance,
        duration = entity.duration,
        servant = entity.servant?.let { mapMemberUser(it) },
        expense = entity.expense?.map { ExpenseMapper.toExpense(it) },
        currency = entity.currency,
        destinations = entity.destinations?.map { DestinationMapper.toDestination(it) },
        origin = entity.origin?.map { mapLocation(it) },
        member = entity.member?.let { mapMemberUser(it) },
        members = entity.members?.map { mapMemberUser(it) },
        stop = entity.stop?.let { StopMapper.toStop(it) },
        toastMessage = entity.toastMessage?.let { ToastMessageMapper.toToastMessage(it) },
        offer = entity.offer?.let { DataMapper.toOffer(it) },
        twoWay = entity.twoWay,
        reserveTime = entity.reserveTime,
        lastPointTime = entity.lastPointTime,
        key = entity.key,
        requirements = entity.requirements?.map { mapRequirement(it) },
        clearPoint = entity.clearPoint,
        service = entity.service?.let { it.toService() },
        factor = entity.factor?.let { toFactorTask(it) },
        tips = entity.tips?.let { TipMapper.toTip(it) },
        paymentType = entity.paymentType,
        chat = entity.chat?.let { ChatMapper.toChat(it) },
    )
}
