/*
 * Carries one trip point between screens by writing its fifteen fields into a Parcel and reading
 * them back through CREATOR. writeToParcel and createFromParcel must walk the fields in the same
 * order with matching calls, because a Parcel stores no field names and a single shift misreads
 * every value after it.
 */
package co.garriren.city.transportation.presentation.base.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * One point of a trip (a destination or the origin) as the screens hold it; parcelled inside
 * TaskTripModel. The fields follow Destination's order, which ModelMapper passes positionally.
 */
@Keep
data class DestinationModel(
    var id: Int?,
    var status: Int?,
    var price: Double?,
    var isFinal: Int?,
    var switched: Int?,
    var distance: Int?,
    var duration: Int?,
    var time: Int?,
    var route: String?,
    var lat: Double?,
    var lng: Double?,
    var address: String?,
    var step: Int?,
    var createdAt: Long?,
    val currency: String?,
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * writeValue tags each boxed number with its type, so a null survives and reads back as null;
     * the three strings go through writeString, which also carries null.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeValue(id)
        out.writeValue(status)
        out.writeValue(price)
        out.writeValue(isFinal)
        out.writeValue(switched)
        out.writeValue(distance)
        out.writeValue(duration)
        out.writeValue(time)
        out.writeString(route)
        out.writeValue(lat)
        out.writeValue(lng)
        out.writeString(address)
        out.writeValue(step)
        out.writeValue(createdAt)
        out.writeString(currency)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DestinationModel> = object : Parcelable.Creator<DestinationModel> {
            override fun createFromParcel(parcel: Parcel): DestinationModel {
                // Each cast relies on the type tag that writeValue stored: an Int written for id
                // reads back as an Int, and a null reads back as null.
                val loader = DestinationModel::class.java.classLoader
                return DestinationModel(
                    parcel.readValue(loader) as Int?,
                    parcel.readValue(loader) as Int?,
                    parcel.readValue(loader) as Double?,
                    parcel.readValue(loader) as Int?,
                    parcel.readValue(loader) as Int?,
                    parcel.readValue(loader) as Int?,
                    parcel.readValue(loader) as Int?,
                    parcel.readValue(loader) as Int?,
                    parcel.readString(),
                    parcel.readValue(loader) as Double?,
                    parcel.readValue(loader) as Double?,
                    parcel.readString(),
                    parcel.readValue(loader) as Int?,
                    parcel.readValue(loader) as Long?,
                    parcel.readString()
                )
            }

            // A fresh array of nulls, used when a Parcel reads an array of these.
            override fun newArray(size: Int): Array<DestinationModel?> = arrayOfNulls(size)
        }
    }
}
