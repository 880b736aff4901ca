/*
 * Holds an optional latitude, longitude and bearing and moves them through an Android Parcel;
 * writeToParcel and CREATOR.createFromParcel must keep the same field order.
 */
package co.garriren.city.transportation.presentation.base.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class PositionModel(val lat: Double?,
                         val lng: Double?,
                         val bearing: Float?
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each field goes out as an int flag, 0 for null or 1 followed by its value; for example,
     * lat=null, lng=2.5 writes 0, 1, 2.5.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        if(this.lat != null){
            out.writeInt(1)
            out.writeDouble(this.lat)
        }else{
            out.writeInt(0)
        }

        if(this.lng != null){
            out.writeInt(1)
            out.writeDouble(this.lng)
        }else{
            out.writeInt(0)
        }

        if(this.bearing != null){
            out.writeInt(1)
            out.writeFloat(this.bearing)
        }else{
            out.writeInt(0)
        }

    }

    companion object CREATOR : Parcelable.Creator<PositionModel> {
        override fun createFromParcel(parcel: Parcel): PositionModel {
            // Kotlin evaluates arguments left to right, so the three reads consume flags and
            // values in the order they were written.
            return PositionModel(
                if(parcel.readInt() == 0) null else parcel.readDouble(),
                if(parcel.readInt() == 0) null else parcel.readDouble(),
                if(parcel.readInt() == 0) null else parcel.readFloat()
            )
        }

        override fun newArray(size: Int): Array<PositionModel?> {
            return arrayOfNulls(size)
        }
    }
}
