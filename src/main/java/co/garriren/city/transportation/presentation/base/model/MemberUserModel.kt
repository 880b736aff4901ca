/*
 * Carries a member's ids, coordinates, contact fields, trip figures and nested vehicle, location
 * and position models, and lets Android pass it between components as a Parcelable. writeToParcel
 * flattens every field into the parcel in a fixed order, and the private parcel constructor,
 * reached through CREATOR, reads them back in that same order. Nullable numbers and nested models
 * are each preceded by an int flag so that null survives the round trip, while strings are written
 * directly. The two sides share nothing but the parcel's read position, so any reordering or new
 * field must change both together.
 */
package co.garriren.city.transportation.presentation.base.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class MemberUserModel(

    var id: Int?,
    var requester: Int?,
    var lat: Double?,
    var lng: Double?,
    var mobile: String?,
    var name: String?,
    var avatar: String?,
    var distance: Int?,
    var duration: Int?,
    var route: String?,
    var vehicle: VehicleModel?,
    var location: LocationModel?,
    var position: PositionModel?,
    var address: String?,
    var score: Double?,
    val firstName: String?,
    val lastName: String?
) : Parcelable {
    /**
     * Consumes values in exactly the order writeToParcel wrote them; each flagged field reads its
     * flag first and only then its value, so a single mismatch shifts every later read onto the
     * wrong bytes.
     */
    private constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else VehicleModel.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else LocationModel.CREATOR.createFromParcel(
            parcel
        ),
        if (parcel.readInt() == 0) null else PositionModel.CREATOR.createFromParcel(
            parcel
        ),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    /**
     * Flag 0 means null with no value after it, and flag 1 is followed by the value; for example
     * id 7 becomes the ints 1, 7, while a null id becomes just 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(this.id!!)
        }

        if (requester == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(this.requester!!)
        }

        if (lat == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(this.lat!!)
        }

        if (lng == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(this.lng!!)
        }

        parcel.writeString(mobile)
        parcel.writeString(name)
        parcel.writeString(avatar)

        if (distance == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(this.distance!!)
        }

        if (duration == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(this.duration!!)
        }

        parcel.writeString(route)

        // A nested model writes its own fields inline into this same parcel, so its layout sits
        // between this flag and the location flag and must match what its own CREATOR reads.
        if (vehicle == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            vehicle!!.writeToParcel(parcel, flags)
        }

        if (location == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            location!!.writeToParcel(parcel, flags)
        }

        if (position == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            position!!.writeToParcel(parcel, flags)
        }

        parcel.writeString(address)

        if (score == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(this.score!!)
        }

        parcel.writeString(firstName)
        parcel.writeString(lastName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android's Parcelable
         * machinery looks for it.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<MemberUserModel> {
            override fun createFromParcel(parcel: Parcel): MemberUserModel {
                return MemberUserModel(parcel)
            }

            override fun newArray(size: Int): Array<MemberUserModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
