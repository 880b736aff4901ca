/*
 * Converts domain models into presentation and task models, one function per type, each passing
 * the source fields positionally into the target constructor. Nested objects go through the
 * matching function here, so toTaskTripModel fans out to member, destination, requirement, toast
 * and other converters, which reach further down to vehicle, segment, field and data. Optional
 * children pass through ?.let, so a null child yields a null field, and optional lists become new
 * ArrayLists or stay null rather than empty. The object keeps no state, so its functions can be
 * called in any order.
 */
package app.mapper3

import app.task.model.CommissionModel
import app.task.model.ExpenseModel as ExpenseModel2
import app.task.model.FactorModel as FactorModel2
import app.task.model.PaymentModel
import co.garriren.city.transportation.domain.model.CarInfo
import co.garriren.city.transportation.domain.model.Chat
import co.garriren.city.transportation.domain.model.Commission
import co.garriren.city.transportation.domain.model.Data
import co.garriren.city.transportation.domain.model.Destination
import co.garriren.city.transportation.domain.model.Expense
import co.garriren.city.transportation.domain.model.Expenses
import co.garriren.city.transportation.domain.model.Factor
import co.garriren.city.transportation.domain.model.FactorTask
import co.garriren.city.transportation.domain.model.Field
import co.garriren.city.transportation.domain.model.Gift
import co.garriren.city.transportation.domain.model.Location
import co.garriren.city.transportation.domain.model.MemberUser
import co.garriren.city.transportation.domain.model.Offer
import co.garriren.city.transportation.domain.model.Payment
import co.garriren.city.transportation.domain.model.Plaque
import co.garriren.city.transportation.domain.model.Position
import co.garriren.city.transportation.domain.model.Requirement
import co.garriren.city.transportation.domain.model.Segment
import co.garriren.city.transportation.domain.model.Service
import co.garriren.city.transportation.domain.model.SettingColor
import co.garriren.city.transportation.domain.model.SoFar
import co.garriren.city.transportation.domain.model.Stop
import co.garriren.city.transportation.domain.model.TaskTrip
import co.garriren.city.transportation.domain.model.Tip
import co.garriren.city.transportation.domain.model.ToastMessage
import co.garriren.city.transportation.domain.model.Total
import co.garriren.city.transportation.domain.model.Value
import co.garriren.city.transportation.domain.model.Vehicle
import co.garriren.city.transportation.presentation.base.model.CarInfoModel
import co.garriren.city.transportation.presentation.base.model.ChatModel
import co.garriren.city.transportation.presentation.base.model.DestinationModel
import co.garriren.city.transportation.presentation.base.model.ExpenseModel
import co.garriren.city.transportation.presentation.base.model.FactorModel
import co.garriren.city.transportation.presentation.base.model.LocationModel
import co.garriren.city.transportation.presentation.base.model.MemberUserModel
import co.garriren.city.transportation.presentation.base.model.OfferModel
import co.garriren.city.transportation.presentation.base.model.PlaqueModel
import co.garriren.city.transportation.presentation.base.model.PositionModel
import co.garriren.city.transportation.presentation.base.model.StopModel
import co.garriren.city.transportation.presentation.base.model.TaskTripModel
import co.garriren.city.transportation.presentation.base.model.VehicleModel
import co.garriren.city.transportation.presentation.client.changedestination.model.TotalModel
import co.garriren.city.transportation.presentation.client.end.model.TipModel
import co.garriren.city.transportation.presentation.client.home.model.SettingModel
import co.garriren.city.transportation.presentation.client.requirement.model.FieldModel
import co.garriren.city.transportation.presentation.client.requirement.model.RequirementModel
import co.garriren.city.transportation.presentation.client.requirement.model.SegmentModel
import co.garriren.city.transportation.presentation.client.requirement.model.ValueModel
import co.garriren.city.transportation.presentation.main.start.model.DataModel
import co.garriren.city.transportation.presentation.main.start.model.ServiceModel
import co.garriren.city.transportation.presentation.main.start.model.SoFarModel
import co.garriren.city.transportation.presentation.main.start.model.ToastMessageModel
import co.garriren.city.transportation.presentation.main.trips.model.GiftModel

object ModelMapper {

    /**
     * The total keeps its price; a null offer gives a TotalModel whose offer is null, otherwise
     * toOfferModel converts it.
     */
    fun toTotalModel(total: Total) = total.run {
        TotalModel(this.price, offer?.let { anOffer -> toOfferModel(anOffer) })
    }


    /**
     * this.value is required here: inside run the parameter named value shadows the receiver's
     * field, so a bare value would refer to the whole Value object instead of its field.
     */
    fun toValueModel(value: Value) = value.run {
        ValueModel(id, title, default, this.value)
    }

    /**
     * A vehicle without carInfo maps to a VehicleModel with null car info; otherwise the plaque
     * conversion happens inside toCarInfoModel.
     */
    fun toVehicleModel(vehicle: Vehicle) = vehicle.run {
        VehicleModel(id, title, this.carInfo?.let { toCarInfoModel(it) })
    }

    /**
     * Builds the task-side PaymentModel from cash and credit in that order; toExpensesModel reuses
     * it for both the amount and the tip.
     */
    fun toPaymentModel(payment: Payment) = payment.run {
        PaymentModel(this.cash, credit)
    }


    /**
     * Only the plaque is converted; color and tip are copied unchanged.
     */
    fun toCarInfoModel(carInfo: CarInfo) = carInfo.run {
        CarInfoModel(
            this.plaque?.let { toPlaqueModel(it) },
            color,
            tip
        )
    }

    fun toChatModel(chat: Chat) = chat.run {
        ChatModel(channelId)
    }

    /**
     * The task-side commission keeps shouldPay and debt in that order and is reached from
     * toFactorDataModel.
     */
    fun toCommissionModel(commission: Commission) = commission.run {
        CommissionModel(shouldPay, debt)
    }

    /**
     * Three optional parts are converted: soFar, the new destination through the same
     * toDestinationModel used for trip destinations, and total, which may in turn carry an offer.
     */
    fun toDataModel(data: Data) = data.run {
        DataModel(
            price, currency, route, address, this.soFar?.let { toSoFarModel(it) },
            this.newDestination?.let { toDestinationModel(it) },
            this.total?.let { toTotalModel(it) }
        )
    }

    /**
     * All fifteen fields are passed positionally, so this list must stay in the DestinationModel
     * constructor's order; if two swapped fields share a type the code still compiles and the
     * values end up mixed.
     */
    fun toDestinationModel(destination: Destination) = destination.run {
        DestinationModel(
            id,
            status,
            price,
            isFinal,
            switched,
            distance,
            duration,
            time,
            route,
            lat,
            lng,
            address,
            step,
            createdAt,
            currency
        )
    }

    /**
     * Maps one trip expense to the presentation ExpenseModel; its settingColor becomes a
     * SettingModel through toSettingModel.
     */
    fun toExpenseModel(expense: Expense) = expense.run {
        ExpenseModel(
            tip, amount, type, description,
            this.settingColor?.let { toSettingModel(it) }
        )
    }


    /**
     * Produces the task-side ExpenseModel2, not the presentation ExpenseModel above; amount and
     * tip are each a Payment and become separate PaymentModels.
     */
    fun toExpensesModel(expenses: Expenses) = expenses.run {
        ExpenseModel2(
            this.amount?.let { toPaymentModel(it) },
            tip?.let { toPaymentModel(it) }
        )
    }

    /**
     * gifts holds a single Gift, so the result carries one GiftModel, not a list; commission is
     * copied as is.
     */
    fun toFactorTaskModel(factor: FactorTask) = factor.run {
        FactorModel(commission, this.gifts?.let { toGiftModel(it) })
    }

    /**
     * Builds the task-side FactorModel2: discountCode is copied, the discount is an Offer, and
     * expense and commission go through their own converters; each missing part becomes null.
     */
    fun toFactorDataModel(factor: Factor) = factor.run {
        FactorModel2(
            this.discountCode,
            this.discount?.let { toOfferModel(it) },
            this.expense?.let { toExpensesModel(it) },
            this.commission?.let { toCommissionModel(it) }
        )
    }

    /**
     * values is mapped element by element into a new ArrayList; a null list stays null.
     */
    fun toFieldModel(field: Field) = field.run {
        FieldModel(id,
            type,
            title,
            description,
            unit,
            values?.map { value -> toValueModel(value) }?.toCollection(ArrayList())
        )
    }

    fun toGiftModel(gift: Gift) = gift.run {
        GiftModel(accept)
    }

    /**
     * Used both for a member's location and for each entry of a trip's origin list.
     */
    fun toLocationModel(location: Location): LocationModel = location.run {
        LocationModel(point, distance, time, route, lat, lng)
    }

    /**
     * Serves servant, member and each entry of members in toTaskTripModel; the seventeen arguments
     * follow the MemberUserModel constructor order.
     */
    fun toMemberUserModel(user: MemberUser) = user.run {
        MemberUserModel(id,
            requester,
            lat,
            lng,
            mobile,
            name,
            avatar,
            distance,
            duration,
            route,
            vehicle?.let { toVehicleModel(it) },
            location?.let { toLocationModel(it) },
            position?.let { toPositionModel(it) },
            address,
            score,
            firstName,
            lastName
        )
    }


    /**
     * settingColor supplies the offer's color settings through toSettingModel; this conversion is
     * reached from totals, factors, trips and toast data.
     */
    fun toOfferModel(offer: Offer) = offer.run {
        OfferModel(text, this.value, this.settingColor?.let { toSettingModel(it) })
    }

    fun toPlaqueModel(plaque: Plaque) = plaque.run {
        PlaqueModel(city, code, text, color, country)
    }

    fun toPositionModel(position: Position) = position.run {
        PositionModel(lat, lng, bearing)
    }

    /**
     * Starts a three-level conversion: requirement segments, then their fields, then each field's
     * values, with null lists kept null at every level.
     */
    fun toRequirementModel(requirement: Requirement): RequirementModel = requirement.run {
        RequirementModel(
            id,
            type,
            showIn,
            title,
            this.segments?.map { toSegmentModel(it) }?.toCollection(ArrayList()),
            this.value,
            key
        )
    }

    fun toSegmentModel(segment: Segment): SegmentModel = segment.run {
        SegmentModel(
            id,
            title,
            description,
            this.fields?.map { toFieldModel(it) }?.toCollection(ArrayList()))
    }

    fun toServiceModel(service: Service) = service.run {
        ServiceModel(id, title, icon, activeTask, pin)
    }

    /**
     * this.color is needed because the parameter named color shadows the SettingColor's own color
     * field inside run.
     */
    fun toSettingModel(color: SettingColor) = color.run {
        SettingModel(this.color, backgroundColor, bold)
    }


    fun toSoFarModel(soFar: SoFar) = soFar.run {
        SoFarModel(price, currency, route, address)
    }

    fun toStopModel(stop: Stop): StopModel = stop.run {
        StopModel(price, time, startTime)
    }

    /**
     * The widest conversion: twenty-seven arguments follow the TaskTripModel constructor order,
     * and each nested value goes through its own converter, so a change to any nested mapper also
     * changes trips. Single objects such as servant, member, stop, factor, tips and chat use let,
     * while expense, destinations, origin, members and requirements are mapped into new
     * ArrayLists; nulls pass through as null.
     */
    fun toTaskTripModel(task: TaskTrip): TaskTripModel = task.run {
        TaskTripModel(
            id,
            status,
            price,
            changeCourse,
            distance,
            duration,
            servant?.let { toMemberUserModel(it) },
            this.expense?.map { toExpenseModel(it) }?.toCollection(ArrayList()),
            currency,
            destinations?.map { toDestinationModel(it) }?.toCollection(ArrayList()),
            origin?.map { toLocationModel(it) }?.toCollection(ArrayList()),
            member?.let { toMemberUserModel(it) },
            members?.map { toMemberUserModel(it) }?.toCollection(ArrayList()),
            stop?.let { toStopModel(it) },
            toastMessage?.let { toToastMessageModel(it) },
            offer?.let { toOfferModel(it) },
            twoWay,
            reserveTime,
            lastPointTime,
            key,
            requirements?.map { toRequirementModel(it) }?.toCollection(ArrayList()),
            clearPoint,
            service?.let { toServiceModel(it) },
            factor?.let { toFactorTaskModel(it) },
            tips?.let { toTipModel(it) },
            paymentType,
            chat?.let { toChatModel(it) }
        )
    }

    /**
     * this.step names the Tip's field explicitly; min and max are copied as is.
     */
    fun toTipModel(tip: Tip) = tip.run {
        TipModel(this.step, min, max)
    }



    /**
     * data is converted through toDataModel, which may in turn reach the destination, total, offer
     * and setting converters; sendTime and ttl are copied unchanged.
     */
    fun toToastMessageModel(toastMessage: ToastMessage) = toastMessage.run {
        ToastMessageModel(this.title,
            text,
            type,
            key,
            sendTime, ttl, data?.let { toDataModel(it) })
    }
}
