/*
 * Holds an optional accept value and writes it into a Parcel as a presence flag, followed by the
 * double when it is present.
 */
package co.garriren.city.transportation.presentation.main.trips.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class GiftModel(val accept: Double?) : Parcelable {

    /**
     * No file descriptors are written, so no content flags are set.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // A leading 0 marks a missing value, 1 a following double
        if (accept == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(accept)
        }
    }

    companion object CREATOR : Parcelable.Creator<GiftModel> {
        override fun createFromParcel(parcel: Parcel): GiftModel {
            // This reads in the same order writeToParcel wrote. A 0 flag gives null, and any other
            // flag reads the double, so 1 then 2.5 gives GiftModel(2.5).
            return GiftModel(if (parcel.readInt() == 0) null else parcel.readDouble())
        }

        override fun newArray(size: Int): Array<GiftModel?> {
            return arrayOfNulls(size)
        }
    }

}
