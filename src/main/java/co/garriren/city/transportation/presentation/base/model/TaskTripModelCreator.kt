/*
 * Rebuilds a TaskTripModel from a Parcel by reading its fields in the order
 * TaskTripModel.writeToParcel wrote them. Each nullable value begins with an int flag, where 0
 * means null. Nested models and list elements are delegated to each type's CREATOR. The finished
 * values are passed positionally to the TaskTripModel constructor.
 */
package co.garriren.city.transportation.presentation.base.model

import android.os.Parcel
import android.os.Parcelable
import co.garriren.city.transportation.presentation.client.end.model.TipModel
import co.garriren.city.transportation.presentation.client.requirement.model.RequirementModel
import co.garriren.city.transportation.presentation.main.start.model.ServiceModel
import co.garriren.city.transportation.presentation.main.start.model.ToastMessageModel

/**
 * Serves as TaskTripModel.CREATOR. Each read advances the parcel position, so these statements may
 * not be reordered.
 */
class TaskTripModelCreator : Parcelable.Creator<TaskTripModel> {
    override fun createFromParcel(parcel: Parcel): TaskTripModel {
        // The flag is read before the value because the if condition runs first. Given 1, 42 this
        // yields id = 42. Given 0 it yields null, and the next read begins at status.
        val id = if (parcel.readInt() == 0) null else parcel.readInt()
        val status = if (parcel.readInt() == 0) null else parcel.readInt()
        val price = if (parcel.readInt() == 0) null else parcel.readDouble()
        // Any nonzero stored int becomes true, so 1 and any other nonzero value both read as true.
        val changeCourse = if (parcel.readInt() == 0) null else parcel.readInt().let {
            it != 0
        }
        val distance = if (parcel.readInt() == 0) null else parcel.readDouble()
        val duration = if (parcel.readInt() == 0) null else parcel.readDouble()
        val servant = if (parcel.readInt() == 0) null else MemberUserModel.CREATOR.createFromParcel(parcel)
        // The element count is read only after a nonzero flag. A count of 0 produces an empty
        // ArrayList, which keeps empty and null lists distinct.
        val expense = if (parcel.readInt() == 0) null else{
            arrayListOf<ExpenseModel>().also {
                val size = parcel.readInt()
                for (i in 0 until size){
                    it.add(ExpenseModel.CREATOR.createFromParcel(parcel))

                }
            }
        }
        // No flag is read before currency because it was written with writeString, and readString
        // returns null on its own.
        val currency = parcel.readString()
        val destinations = if (parcel.readInt() == 0) null else{
            arrayListOf<DestinationModel>().also {
                val size = parcel.readInt()
                for (i in 0 until size){
                    it.add(DestinationModel.CREATOR.createFromParcel(parcel))

                }
            }
        }
        val origin = if (parcel.readInt() == 0) null else {
            arrayListOf<LocationModel>().also {
                val size = parcel.readInt()
                for (i in 0 until size){
                    it.add(LocationModel.CREATOR.createFromParcel(parcel))

                }
            }
        }
        val member = if (parcel.readInt() == 0) null else MemberUserModel.CREATOR.createFromParcel(parcel)
        val members = if (parcel.readInt() == 0) null else {
            arrayListOf<MemberUserModel>().also {
                val size = parcel.readInt()
                for (i in 0 until size){
                    it.add(MemberUserModel.CREATOR.createFromParcel(parcel))

                }
            }
        }
        val stop = if (parcel.readInt() == 0) null else StopModel.CREATOR.createFromParcel(parcel)
        // This value goes into the toastMessageModel constructor parameter by position, not by
        // name.
        val toastMessage =
            if (parcel.readInt() == 0) null else ToastMessageModel.CREATOR.createFromParcel(parcel)
        val offer = if (parcel.readInt() == 0) null else OfferModel.CREATOR.createFromParcel(parcel)
        val twoWay = if (parcel.readInt() == 0) null else parcel.readInt()
        val reserveTime = if (parcel.readInt() == 0) null else parcel.readLong()
        val lastPointTime = if (parcel.readInt() == 0) null else parcel.readLong()
        // key is read with readString and no flag, mirroring how it was written.
        val key = parcel.readString()
        val requirements = if (parcel.readInt() == 0) null else {
            arrayListOf<RequirementModel>().also {
                val size = parcel.readInt()
                for (i in 0 until size){
                    it.add(RequirementModel.CREATOR.createFromParcel(parcel))

                }
            }
        }
        // clearPoint is decoded like changeCourse: a flag, then an int where nonzero means true.
        val clearPoint = if (parcel.readInt() == 0) null else parcel.readInt().let {
            it != 0
        }
        val service = if (parcel.readInt() == 0) null else ServiceModel.CREATOR.createFromParcel(parcel)
        val factor = if (parcel.readInt() == 0) null else FactorModel.CREATOR.createFromParcel(parcel)
        val tips = if (parcel.readInt() == 0) null else TipModel.CREATOR.createFromParcel(parcel)
        // paymentType is read with readString and no flag, and chat is read after it as
        // flag-plus-object.
        val paymentType = parcel.readString()
        val chat = if (parcel.readInt() == 0) null else ChatModel.CREATOR.createFromParcel(parcel)

        // Arguments are matched by position, so this list must follow the constructor's
        // declaration order. Swapping two values of the same type would compile but put each into
        // the wrong field.
        return TaskTripModel(
            id,
            status,
            price,
            changeCourse,
            distance,
            duration,
            servant,
            expense,
            currency,
            destinations,
            origin,
            member,
            members,
            stop,
            toastMessage,
            offer,
            twoWay,
            reserveTime,
            lastPointTime,
            key,
            requirements,
            clearPoint,
            service,
            factor,
            tips,
            paymentType,
            chat
        )
    }

    /**
     * Supplies typed arrays of nulls for code that unparcels arrays of TaskTripModel.
     */
    override fun newArray(size: Int): Array<TaskTripModel?> {
        return arrayOfNulls(size)
    }
}
