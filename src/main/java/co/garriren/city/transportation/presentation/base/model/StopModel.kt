/*
 * Carries a stop's price, time and start time, and writes them to a Parcel that StopModelCreator
 * reads back in exactly the same order.
 */
package co.garriren.city.transportation.presentation.base.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class StopModel(
    var price: Double?,
    var time: Int?,
    var startTime:String?
) : Parcelable {

    /**
     * Zero declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    // Each nullable number is preceded by a flag: 0 = null, 1 = value follows
    override fun writeToParcel(out: Parcel, flags: Int) {
        // The local copy lets Kotlin smart-cast the mutable property to non-null.
        val price = price
        if (price == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(price)
        }
        val time = time
        if (time == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(time)
        }
        // Written last without a flag, since writeString accepts null itself.
        out.writeString(startTime)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StopModel> = StopModelCreator()
    }
}
