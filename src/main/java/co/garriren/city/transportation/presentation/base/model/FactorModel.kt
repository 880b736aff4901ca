/*
 * Serializes a nullable commission and a nullable gift value into a Parcel and restores them
 * through CREATOR. Each field is preceded by a 0 or 1 presence flag, so the write order and the
 * read order must stay identical.
 */
package co.garriren.city.transportation.presentation.base.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import co.garriren.city.transportation.presentation.main.trips.model.GiftModel

@Keep
data class FactorModel(val commission: Double?, val gifts: GiftModel?) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            if (this@FactorModel.commission == null) writeInt(0) else {
                writeInt(1)
                this@FactorModel.commission?.let { writeDouble(it) }
            }
            // When gifts is present, GiftModel writes its own fields straight after the flag, and
            // createFromParcel hands the same parcel to GiftModel.CREATOR at that point.
            if (this@FactorModel.gifts == null) writeInt(0) else {
                writeInt(1)
                this@FactorModel.gifts!!.writeToParcel(this, flags)
            }
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<FactorModel> {
        override fun createFromParcel(parcel: Parcel): FactorModel {
            return FactorModel(
                parcel.run { if (readInt() == 0) null else readDouble() },
                parcel.run { if (readInt() == 0) null else GiftModel.CREATOR.createFromParcel(parcel) }
            )
        }

        override fun newArray(size: Int): Array<FactorModel?> {
            return arrayOfNulls(size)
        }
    }
}
