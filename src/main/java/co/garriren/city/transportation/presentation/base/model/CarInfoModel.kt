/*
 * Carries a car's plaque, color and tip between Android components by flattening them into a
 * Parcel, then rebuilding them through CREATOR in the same field order.
 */
package co.garriren.city.transportation.presentation.base.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class CarInfoModel(var plaque: PlaqueModel?, var color: String?, var tip: String?) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            // A 0 or 1 flag comes before the plaque so the reader can tell a null plaque apart;
            // with 1, the plaque writes its own fields inline, and createFromParcel hands the
            // parcel to PlaqueModel.CREATOR at that point.
            if (this@CarInfoModel.plaque == null) writeInt(0) else {
                writeInt(1)
                this@CarInfoModel.plaque!!.writeToParcel(this, flags)
            }
            writeString(this@CarInfoModel.color)
            writeString(this@CarInfoModel.tip)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CarInfoModel> {

        override fun createFromParcel(parcel: Parcel): CarInfoModel = CarInfoModel(
            parcel.run { if (readInt() == 0) null else PlaqueModel.CREATOR.createFromParcel(parcel) },
            parcel.readString(),
            parcel.readString()
        )

        override fun newArray(size: Int): Array<CarInfoModel?> = arrayOfNulls(size)
    }
}
