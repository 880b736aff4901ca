/*
 * Holds a service's id, title, icon, active flag and pin, and copies them into a Parcel and back.
 * The two nullable ints each get a 0/1 presence flag, and the strings are written directly.
 */
package co.garriren.city.transportation.presentation.main.start.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class ServiceModel(
    val id: Int?,
    val title: String?,
    val icon: String?,
    val activeService: Int?,
    val pin: String?
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        // A null id writes only 0. An id of 7 writes 1 and then 7, which takes two ints.
        if (id == null) out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeInt(id)
        }
        out.writeString(title)
        out.writeString(icon)
        if (activeService == null) out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeInt(activeService)
        }
        out.writeString(pin)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ServiceModel> {
        override fun createFromParcel(parcel: Parcel): ServiceModel {
            // The two int reads for each field come in flag-then-value pairs, in the same order as
            // writeToParcel. Reordering either side would shift every later field.
            return ServiceModel(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ServiceModel?> {
            return arrayOfNulls(size)
        }
    }

}
