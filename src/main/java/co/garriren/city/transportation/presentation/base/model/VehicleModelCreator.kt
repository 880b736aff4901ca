/*
 * Rebuilds a VehicleModel by reading an id flag and the id, then the title, then an info flag; on
 * a nonzero info flag it hands the same Parcel to CarInfoModel.CREATOR, which continues reading
 * from the current position.
 */
package co.garriren.city.transportation.presentation.base.model

import android.os.Parcel
import android.os.Parcelable

class VehicleModelCreator : Parcelable.Creator<VehicleModel> {
    override fun createFromParcel(parcel: Parcel): VehicleModel {
        return VehicleModel(
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else CarInfoModel.CREATOR.createFromParcel(parcel)
        )
    }

    override fun newArray(size: Int): Array<VehicleModel?> {
        return arrayOfNulls(size)
    }

}
