/*
 * Holds a trip's price, currency, route and address plus three nested models, and copies them into
 * an Android Parcel and back. Each nullable number or nested model is written as an int flag
 * followed by its value, so writeToParcel and createFromParcel must keep the same field order.
 */
package co.garriren.city.transportation.presentation.main.start.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import co.garriren.city.transportation.presentation.base.model.DestinationModel
import co.garriren.city.transportation.presentation.client.changedestination.model.TotalModel
import com.google.gson.annotations.SerializedName

/**
 * Gson reads the JSON key "new_destination" into newDestination, while so_far takes its key
 * straight from the property name.
 */
@Keep
data class DataModel (
    val price: Double?,
    val currency: String?,
    val route: String?,
    val address: String?,
    val so_far: SoFarModel?,
    @SerializedName("new_destination")
    val newDestination: DestinationModel?,
    val total: TotalModel?
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        // A flag of 0 means null and nothing follows it; 1 means the double comes next.
        if (price == null) out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeDouble(price)
        }
        out.writeString(currency)
        out.writeString(route)
        out.writeString(address)
        if (so_far == null) out.writeInt(0)
        else {
            out.writeInt(1)
            // The nested fields go into the same parcel right after the flag, with no length
            // marker, so the reader has to read exactly what was written here.
            so_far.writeToParcel(out, flags)
        }
        if (newDestination == null) out.writeInt(0)
        else {
            out.writeInt(1)
            newDestination.writeToParcel(out, flags)
        }
        if (total == null) out.writeInt(0)
        else {
            out.writeInt(1)
            total.writeToParcel(out, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DataModel> {
        override fun createFromParcel(parcel: Parcel): DataModel {
            // Kotlin evaluates the arguments left to right, in the same order as the writes: a
            // price of 12.5 reads flag 1 and then 12.5, while a null total reads flag 0 and reads
            // nothing more.
            return DataModel(
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else SoFarModel.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else DestinationModel.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else TotalModel.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<DataModel?> {
            return arrayOfNulls(size)
        }
    }

}
