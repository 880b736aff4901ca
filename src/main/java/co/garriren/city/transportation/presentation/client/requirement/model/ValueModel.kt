/*
 * Holds one value option (id, title, default flag and value) and writes it to a Parcel in a fixed
 * order that CREATOR.createFromParcel reads back in the same sequence: the id marker and value,
 * title, the default marker and value, then value.
 */
package co.garriren.city.transportation.presentation.client.requirement.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class ValueModel(
        var id: Int?,
        var title: String?,
        var default: Boolean?,
        var value: String?
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<ValueModel> {
        override fun createFromParcel(parcel: Parcel): ValueModel {
            // Each nullable Int or Boolean starts with a presence marker read before the payload,
            // so reordering reads or writes corrupts every later field.
            return ValueModel(
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ValueModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(id!!)
        }
        parcel.writeString(title)
        // A nullable Boolean takes two ints, 0 for null, or 1 and then 1 or 0 for true or false,
        // so false is written as 1, 0.
        if (default == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            if (default!!) {
                parcel.writeInt(1)
            } else {
                parcel.writeInt(0)
            }
        }
        parcel.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }
}
