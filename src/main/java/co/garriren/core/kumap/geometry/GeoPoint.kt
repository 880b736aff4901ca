/*
 * A latitude, longitude and optional altitude that can be passed through a Parcel. The two
 * coordinates are written first, then an int flag: 0 for a null altitude, or 1 followed by the
 * altitude.
 */
package co.garriren.core.kumap.geometry

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class GeoPoint(
    val latitude: Double,
    val longitude: Double,
    val altitude: Double? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
        if (altitude == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(altitude)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GeoPoint> {
        override fun createFromParcel(parcel: Parcel): GeoPoint {
            // Arguments are evaluated left to right, so the reads follow the write order; a flag
            // of 0 gives a null altitude, and any other value reads one more double.
            return GeoPoint(
                parcel.readDouble(),
                parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble()
            )
        }

        override fun newArray(size: Int): Array<GeoPoint?> {
            return arrayOfNulls(size)
        }
    }
}
