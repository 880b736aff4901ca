/*
 * Holds three optional tip integers and writes them to a Parcel, each as a presence flag followed
 * by its value when present. CREATOR reads them back in the same order.
 */
package co.garriren.city.transportation.presentation.client.end.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class TipModel(
    val step: Int?,
    val min: Int?,
    val max: Int?
) : Parcelable {

    /**
     * Writes 0 for a null field, or 1 followed by the value. TipModel(5, null, 20) writes 1, 5, 0,
     * 1, 20.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {

        if (step == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            step?.let { dest.writeInt(it) }
        }

        if (min == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            min?.let { dest.writeInt(it) }
        }

        if (max == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            max?.let { dest.writeInt(it) }
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TipModel> {
            // Each field reads its flag and reads a value only when the flag is non-zero, so the
            // arguments must stay in the order writeToParcel uses.
            override fun createFromParcel(parcel: Parcel) = TipModel(
                step = parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                min = parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                max = parcel.readInt().let { if (it == 0) null else parcel.readInt() }
            )
            override fun newArray(size: Int) = arrayOfNulls<TipModel>(size)
        }
    }
}
