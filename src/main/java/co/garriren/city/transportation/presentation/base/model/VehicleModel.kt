/*
 * Carries a vehicle's id, title and nested CarInfoModel, and flattens them into a Parcel, passing
 * the nested info to its own writeToParcel; VehicleModelCreator reads the same sequence back.
 */
package co.garriren.city.transportation.presentation.base.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class VehicleModel(
    var id: Int?,
    var title: String?,
    var info: CarInfoModel?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    // Nullable values are preceded by a flag: 0 = null, 1 = value follows
    override fun writeToParcel(out: Parcel, flags: Int) {
        // The local copy lets Kotlin smart-cast the mutable property to non-null.
        val id = id
        if (id == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(id)
        }
        out.writeString(title)
        val info = info
        if (info == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The info fields follow inline with no length marker, so CarInfoModel's creator must
            // read back exactly what is written here.
            info.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VehicleModel> = VehicleModelCreator()
    }
}
