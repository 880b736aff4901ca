/*
 * Moves a location's point, distance, time, route and coordinates through a Parcel, with
 * writeToParcel and createFromParcel walking the six fields in the same fixed order. Strings go
 * through writeString directly, and each nullable number is preceded by a 0 or 1 flag that tells
 * the reader whether a value follows.
 */
package co.garriren.city.transportation.presentation.base.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class LocationModel(
    var point: String?,
    var distance: Int?,
    var time: Int?,
    var route: String?,
    var lat: Double?,
    var lng: Double?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(this@LocationModel.point)
            // For example, distance = null and time = 30 write 0, then 1 and 30; on reading, 0
            // yields null, then 1 leads to reading 30.
            if (this@LocationModel.distance == null) writeInt(0) else {
                writeInt(1)
                this@LocationModel.distance?.let { writeInt(it) }
            }
            if (this@LocationModel.time == null) writeInt(0) else {
                writeInt(1)
                this@LocationModel.time?.let { writeInt(it) }
            }
            writeString(this@LocationModel.route)
            if (this@LocationModel.lat == null) writeInt(0) else {
                writeInt(1)
                this@LocationModel.lat?.let { writeDouble(it) }
            }
            if (this@LocationModel.lng == null) writeInt(0) else {
                writeInt(1)
                this@LocationModel.lng?.let { writeDouble(it) }
            }
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<LocationModel> {

        /**
         * Moving any field here without making the same change in writeToParcel shifts every later
         * read.
         */
        override fun createFromParcel(parcel: Parcel): LocationModel = LocationModel(
            parcel.readString(),
            parcel.run { if (readInt() == 0) null else readInt() },
            parcel.run { if (readInt() == 0) null else readInt() },
            parcel.readString(),
            parcel.run { if (readInt() == 0) null else readDouble() },
            parcel.run { if (readInt() == 0) null else readDouble() }
        )

        override fun newArray(size: Int): Array<LocationModel?> = arrayOfNulls(size)
    }
}
