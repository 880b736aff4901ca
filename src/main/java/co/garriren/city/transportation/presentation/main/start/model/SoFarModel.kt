/*
 * Holds a price, currency, route and address for a trip, and copies them into a Parcel and back.
 * DataModel calls its CREATOR to read it back as a nested part of its own parcel.
 */
package co.garriren.city.transportation.presentation.main.start.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class SoFarModel (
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

    companion object CREATOR : Parcelable.Creator<SoFarModel> {
        override fun createFromParcel(parcel: Parcel): SoFarModel {
            // The reads match writeToParcel exactly: first the flag, then the float only when the
            // flag is not 0, then three strings.
            return SoFarModel(
                if (parcel.readInt() == 0) null else parcel.readFloat(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<SoFarModel?> {
            return arrayOfNulls(size)
        }
    }

}
