/*
 * Rebuilds a StopModel from a Parcel by reading flags and values in the exact order writeToParcel
 * wrote them; a zero flag yields null and skips the value.
 */
package co.garriren.city.transportation.presentation.base.model

import android.os.Parcel
import android.os.Parcelable

class StopModelCreator: Parcelable.Creator<StopModel> {
    override fun createFromParcel(parcel: Parcel): StopModel {
        return StopModel(
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString()
        )
    }

    override fun newArray(size: Int): Array<StopModel?> {
        return arrayOfNulls(size)
    }

}
