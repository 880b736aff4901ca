/*
 * Holds a price, currency, route and address, and copies them into a Parcel and back. A null price
 * is written as a single 0 flag, and a set price as the flag 1 followed by the float.
 */
package co.garriren.city.transportation.presentation.main.start.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class NewDestinationModel (
    val price: Float?,
    val currency: String?,
    val route: String?,
    val address: String?
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (price == null) out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeFloat(price)
        }
        out.writeString(currency)
        out.writeString(route)
        out.writeString(address)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NewDestinationModel> {
        override fun createFromParcel(parcel: Parcel): NewDestinationModel {
            // The reads follow the write order. With flag 0, readFloat is skipped, so the next
            // readString gets the currency and does not fall out of step.
            return NewDestinationModel(
                if (parcel.readInt() == 0) null else parcel.readFloat(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<NewDestinationModel?> {
            return arrayOfNulls(size)
        }
    }

}
