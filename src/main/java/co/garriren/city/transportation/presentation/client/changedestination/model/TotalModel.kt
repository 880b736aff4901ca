/*
 * Holds a total price and an optional offer, and implements Parcelable by hand so both nullable
 * fields survive a Parcel round trip.
 */
package co.garriren.city.transportation.presentation.client.changedestination.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import co.garriren.city.transportation.presentation.base.model.OfferModel

@Keep
data class TotalModel(
    val price: Float?,
    val offer: OfferModel?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each field is written as an int flag, 0 for null and 1 for present, followed by the value.
     * For example, price 12.5 with no offer writes 1, 12.5, 0.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (price == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeFloat(price)
        }

        if (offer == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            offer.writeToParcel(out, flags)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<TotalModel> = object : Parcelable.Creator<TotalModel> {

            // Reads flags and values in exactly the order writeToParcel wrote them. Reordering
            // either side, or changing OfferModel's parcel layout, misreads every later field.
            override fun createFromParcel(parcel: Parcel) =
                TotalModel(
                    if (parcel.readInt() == 0) null else parcel.readFloat(),
                    if (parcel.readInt() == 0) null else OfferModel.CREATOR.createFromParcel(parcel)
                )

            override fun newArray(size: Int) = arrayOfNulls<TotalModel?>(size)
        }
    }
}
