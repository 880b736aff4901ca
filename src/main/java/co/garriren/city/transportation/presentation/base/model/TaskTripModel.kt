/*
 * Carries one trip's data between Android components by flattening it into a Parcel and rebuilding
 * it. writeToParcel writes every field in a fixed order, and TaskTripModelCreator reads them back
 * in exactly that order. CREATOR links the two sides. Adding, removing or reordering a field means
 * changing both files the same way, or every later read lands on the wrong bytes. Nested models
 * and list elements use their own writeToParcel and CREATOR pairs, so their formats must match
 * too.
 */
package co.garriren.city.transportation.presentation.base.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import co.garriren.city.transportation.presentation.client.end.model.TipModel
import co.garriren.city.transportation.presentation.client.requirement.model.RequirementModel
import co.garriren.city.transportation.presentation.main.start.model.ServiceModel
import co.garriren.city.transportation.presentation.main.start.model.ToastMessageModel

/**
 * The constructor's parameter order is the positional order that TaskTripModelCreator uses when it
 * rebuilds the object, so a new field must be placed to match there as well.
 */
@Keep
data class TaskTripModel (
        var id: Int?,
        var status: Int?,
        var price: Double?,
        var changeCourse: Boolean?,
        var distance: Double?,
        var duration: Double?,
        var servant: MemberUserModel?,
        var expense: MutableList<ExpenseModel>?,
        var currency: String?,
        var destinations: MutableList<DestinationModel>?,
        var origin: MutableList<LocationModel>?,
        var member: MemberUserModel?,
        var members: MutableList<MemberUserModel>?,
        var stop: StopModel?,
        var toastMessageModel: ToastMessageModel?,
        val offer: OfferModel?,
        val twoWay: Int?,
        val reserveTime: Long?,
        var lastPointTime: Long?,
        var key: String?,
        val requirements: MutableList<RequirementModel>?,
        val clearPoint: Boolean?,
        val service: ServiceModel?,
        val factor: FactorModel?,
        val tips: TipModel?,
        val paymentType: String?,
        val chat: ChatModel?

): Parcelable {

    // Every nullable value is preceded by a presence flag: 0 for null, 1 when a value follows.
    override fun writeToParcel(parcel: Parcel, flags: Int) {

        // For id = 42 this writes 1 then 42. For null it writes only 0, so the reader must skip
        // the value read when it sees 0.
        id?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: run {
            parcel.writeInt(0)
        }

        status?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: run {
            parcel.writeInt(0)
        }

        price?.let {
            parcel.writeInt(1)
            parcel.writeDouble(it)
        } ?: run {
            parcel.writeInt(0)
        }

        // A Boolean is stored as an int: true becomes the pair 1, 1, false becomes 1, 0, and null
        // becomes a single 0.
        changeCourse?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: run {
            parcel.writeInt(0)
        }

        distance?.let {
            parcel.writeInt(1)
            parcel.writeDouble(it)
        } ?: run {
            parcel.writeInt(0)
        }

        duration?.let {
            parcel.writeInt(1)
            parcel.writeDouble(it)
        } ?: run {
            parcel.writeInt(0)
        }

        servant?.let {
            parcel.writeInt(1)
            // The nested model writes its own fields right after the presence flag, with no length
            // prefix, so the reader depends on MemberUserModel.CREATOR consuming exactly what this
            // call wrote.
            it.writeToParcel(parcel, flags)
        } ?: run {
            parcel.writeInt(0)
        }

        expense?.let {
            parcel.writeInt(1)

            // Lists are written as flag, size, then each element. For two expenses that is 1, 2,
            // followed by both records. An empty list writes 1, 0, so after reading it comes back
            // empty rather than null.
            parcel.writeInt(it.size)
            for (i in it) {
                i.writeToParcel(parcel, flags)
            }
        } ?: run {
            parcel.writeInt(0)
        }

        // Strings skip the presence flag because writeString already encodes null itself. The
        // reader uses readString at the same position.
        parcel.writeString(currency)

        destinations?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            for (i in it) {
                i.writeToParcel(parcel, flags)
            }
        } ?: run {
            parcel.writeInt(0)
        }

        origin?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            for (i in it) {
                i.writeToParcel(parcel, flags)
            }
        } ?: run {
            parcel.writeInt(0)
        }

        member?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: run {
            parcel.writeInt(0)
        }

        members?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            for (i in it){
                i.writeToParcel(parcel, flags)
            }
        } ?: run {
            parcel.writeInt(0)
        }

        stop?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: run {
            parcel.writeInt(0)
        }

        toastMessageModel?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: run {
            parcel.writeInt(0)
        }

        offer?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: run {
            parcel.writeInt(0)
        }

        twoWay?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: run {
            parcel.writeInt(0)
        }

        // Times are written as longs, so the reader must use readLong here and not readInt.
        reserveTime?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: run {
            parcel.writeInt(0)
        }

        lastPointTime?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: run {
            parcel.writeInt(0)
        }

        // key uses writeString with no flag, like currency.
        parcel.writeString(key)

        requirements?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            for (i in it) {
                i.writeToParcel(parcel, flags)
            }
        } ?: run {
            parcel.writeInt(0)
        }

        clearPoint?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: run {
            parcel.writeInt(0)
        }

        service?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: run {
            parcel.writeInt(0)
        }

        factor?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: run {
            parcel.writeInt(0)
        }

        tips?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: run {
            parcel.writeInt(0)
        }



        // paymentType uses writeString with no flag, while chat after it goes back to
        // flag-plus-object.
        parcel.writeString(paymentType)

        // chat is the last value written, and the creator reads it last.
        chat?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: run {
            parcel.writeInt(0)
        }

    }

    /**
     * Returns 0, which declares that the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {

        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TaskTripModel> = TaskTripModelCreator()
    }
}
